package com.intellij.ide.remote;

/** A flow of dialogs run for a licence keys' model. */
public interface RemoteActionHandler {
  void handle(ConnectionModel connection, long key);
}
