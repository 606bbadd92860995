package com.intellij.ide.about;

/** The state of a licence key's entry, as the session handler reads it from a pair. */
public final class EntryState {
}
