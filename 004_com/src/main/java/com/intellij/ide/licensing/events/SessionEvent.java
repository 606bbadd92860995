package com.intellij.ide.licensing.events;

/** An event of a licensing session, reported when a session's request completes. */
public enum SessionEvent {
}
