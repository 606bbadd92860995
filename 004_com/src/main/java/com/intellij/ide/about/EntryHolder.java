package com.intellij.ide.about;

/** What a connection finds for a key: it holds the key's entry, read through the hidden member table. */
public interface EntryHolder {
}
