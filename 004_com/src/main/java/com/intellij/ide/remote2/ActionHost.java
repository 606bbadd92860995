package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Token;

/** The base of the licensing sessions: its flow flags, which take the regular path while they are there. */
public abstract class ActionHost {
  private static final Token[] TOKENS = {new Token()};

  public static Token[] getTokens() {
    return TOKENS;
  }

  public static Token[] tokens() {
    return getTokens();
  }

  public static Token[] currentTokens() {
    return getTokens();
  }
}
