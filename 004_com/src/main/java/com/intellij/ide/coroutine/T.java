package com.intellij.ide.coroutine;

import kotlinx.coroutines.Deferred;

/**
 * The licence manager (the base of com.intellij.ide.k.k.k0), and the shared check state that the licence data classes
 * read and set (as com.intellij.R.v holds its own).
 */
public abstract class T {
  private static int[] R;

  public static void R(int[] flags) {
    R = flags;
  }

  public static int[] R() {
    return R;
  }

  public abstract Iterable R_3(long key);

  public abstract boolean R_5(long key);

  public abstract void R(char keyHigh, String first, String second, char keyMid, int keyLow, com.intellij.ide.k.v target);

  public abstract void R(long key, com.intellij.ide.k.j subject);

  public abstract com.intellij.ide.k.d R_4(long key);

  public abstract com.intellij.ide.k.p R_12(char keyHigh, char keyMid, int keyLow);

  public abstract String R_7(long key);

  public abstract D R_9(long key);

  public abstract Deferred R_10(long key);
}
