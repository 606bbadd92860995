package com.intellij.ide.k.R;

/** The presenter of the account licence panel: its status, licence and busy state, reached through the hidden member table. */
public interface b {
}
