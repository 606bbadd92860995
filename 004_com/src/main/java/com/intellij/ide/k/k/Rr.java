package com.intellij.ide.k.k;

/** Looks up, in a licence's attributes, the one its name (read from the licence) names; handed to the attributes' lookup. */
final class Rr {
  private final long key;
  private final String name;

  Rr(long key, String name) {
    this.key = key;
    this.name = name;
  }
}
