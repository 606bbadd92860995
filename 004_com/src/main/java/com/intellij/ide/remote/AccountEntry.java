package com.intellij.ide.remote;

import com.intellij.openapi.ui.DialogWrapper;

/** The account-entry (log-in) dialog over a licence keys' model. */
public class AccountEntry extends DialogWrapper {
  private final ConnectionModel connection;
  private final long key;

  public AccountEntry(ConnectionModel connection, long key) {
    this.connection = connection;
    this.key = key;
  }
}
