package com.intellij.ide.k.k;

/** Looks up, in a licence's attributes, whether the attribute of the given name (a hidden string) is set. */
final class Rv {
  private final String name;

  Rv(String name) {
    this.name = name;
  }
}
