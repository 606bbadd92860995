package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Token;

/**
 * A connector as the error-API routing reads it (its entries, primary entry and handler, through the hidden member
 * table); each {@link com.intellij.ide.coroutine.Connector2} is one. Its flow flags are the action host's.
 */
public class Connector2 {
  public static Token[] tokens() {
    return ActionHost.getTokens();
  }
}
