package com.intellij.ide.remote2;

/** What the account sync runs in; read through the hidden member table. */
public final class SyncContext {
}
