package com.intellij.ide.remote2;

/** Where the account licence panel's presenter takes its licences from; read through the hidden member table. */
public class kD {
}
