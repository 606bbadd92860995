package com.intellij.ide.remote2;

/** The sync status of the user's account as the connection model gives it; read through the hidden member table. */
public class kK {
}
