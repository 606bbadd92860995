package com.intellij.ide.remote;

import com.intellij.openapi.ui.DialogWrapper;

/** The consent dialog over a licence keys' model. */
public class ConsentDialog extends DialogWrapper {
  private final long key;
  private final ConnectionModel connection;

  public ConsentDialog(long key, ConnectionModel connection) {
    this.key = key;
    this.connection = connection;
  }
}
