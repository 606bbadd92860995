package com.intellij.ide.k.k;

/** Looks up, in a licence's attributes, a plain value under the licence's name; handed to the attributes' lookup. */
final class Rs {
  private final String name;

  Rs(String name) {
    this.name = name;
  }
}
