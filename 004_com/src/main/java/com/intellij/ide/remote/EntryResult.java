package com.intellij.ide.remote;

/** What the account-entry dialog gives back; read through the hidden member table. */
public class EntryResult {
}
