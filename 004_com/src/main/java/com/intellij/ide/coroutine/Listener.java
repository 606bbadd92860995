package com.intellij.ide.coroutine;

/** Hears the states of a licence key's registry; called through the hidden member table. */
public interface Listener {
}
