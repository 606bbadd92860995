package com.intellij.ide.coroutine;

/** The shared check state that the licence data classes read and set (as com.intellij.R.v holds its own). */
public final class T {
  private static int[] R;

  public static void R(int[] flags) {
    R = flags;
  }

  public static int[] R() {
    return R;
  }
}
