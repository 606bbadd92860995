package com.intellij.ide.k.k;

/** The error reporting the licence manager hands out for its product's details. */
final class kI implements com.intellij.ide.k.d {
  private final k0 manager;
  private final com.intellij.ide.k.h.a details;

  kI(k0 manager, com.intellij.ide.k.h.a details) {
    this.manager = manager;
    this.details = details;
  }
}
