package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Token;

/** The registry of licence entries: its callbacks and session are read through the hidden member table; its flow flags are the action host's. */
public class EntryRegistry {
  public static Token[] tokens() {
    return ActionHost.getTokens();
  }
}
