package com.jetbrains.rdserver.undo

/**
 * The licensing state key of the backend's undo: BackendUndoSpy sets it after each patch session while the licensing
 * code has not established the state (`actions.ActionTimestamp`), which on this host is always.
 */
@Volatile
var undoStateKey: String? = null
  private set

fun BackendUndoManager.Companion.setStateKey(key: String) {
  undoStateKey = key
}
