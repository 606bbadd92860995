package com.intellij.ide.about;

/** The state of a licence key's entry, as the session handler reads it from a pair: one of the registry's entry states. */
public final class EntryState implements com.intellij.entry.state.EntryState {
}
