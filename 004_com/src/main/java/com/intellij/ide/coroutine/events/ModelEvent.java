package com.intellij.ide.coroutine.events;

/** An event of a licence keys' model, as the session handler listens for it. */
public final class ModelEvent {
}
