package com.intellij.ide.remote;

/** The consent dialog's entry for a licence key; handed the account entry's result through the hidden member table. */
public class KeyEntry {
}
