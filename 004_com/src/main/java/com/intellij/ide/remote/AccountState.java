package com.intellij.ide.remote;

/** The state of the user's account, as a token or the stored settings give it; read through the hidden member table. */
public interface AccountState {
}
