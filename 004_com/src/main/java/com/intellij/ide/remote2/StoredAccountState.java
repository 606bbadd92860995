package com.intellij.ide.remote2;

import com.intellij.ide.remote.AccountState;

/** The account state read back from the stored preferences, over the state parsed from them. */
public final class StoredAccountState implements AccountState {
  private final AccountState state;

  public StoredAccountState(AccountState state, long key) {
    this.state = state;
  }
}
