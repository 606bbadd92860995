package com.intellij.ide.remote.R;

import com.intellij.ide.coroutine.T;

/** The flow flags of the short-named panels, which take the regular path while they are there (as ActionHost's). */
final class Z {
  private static final T[] FLAGS = new T[0];

  private Z() {
  }

  static T[] R() {
    return FLAGS;
  }
}
