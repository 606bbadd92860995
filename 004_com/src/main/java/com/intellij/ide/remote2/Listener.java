package com.intellij.ide.remote2;

/** Hears the result of a call the JSON walker makes; reached through the hidden member table. */
public interface Listener {
}
