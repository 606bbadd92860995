package com.intellij.ide.coroutine;

/** A token of the flow flags the obfuscated classes pass around; it carries nothing the program reads. */
public final class Token {
  /** The token of the running flow: none is set, so the callers take their regular path. */
  public static Token current() {
    return null;
  }
}
