package com.intellij.ide.k.k;

/** The licence manager that a check activates with its state. */
final class kj {
  /** The flow flags of the licence manager's callers: none is set, so they take their regular path. */
  static com.intellij.ide.coroutine.T[] R_20() {
    return null;
  }
}
