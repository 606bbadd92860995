package com.intellij.ide.coroutine;

/** A token of the flow flags the obfuscated classes pass around; it carries nothing the program reads. */
public final class Token {
  /** The token of the running flow: none is set, so the callers take their regular path. */
  public static Token current() {
    return null;
  }

  /** Sets the slots of a flow up for its other path; the regular path needs none. */
  public static void prepare(int[] slots) {
  }
}
