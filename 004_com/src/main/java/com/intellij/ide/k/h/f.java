package com.intellij.ide.k.h;

/** The flow flag of the licence dialogs: zero takes their regular path. */
final class f {
  private static final int REGULAR = 0;

  private f() {
  }

  static int k() {
    return REGULAR;
  }
}
