package com.intellij.ide.remote2;

/** Selects a licence source's part that names a licence, for its holder's hidden reader. */
public final class M {
  private final String name;

  public M(String name) {
    this.name = name;
  }
}
