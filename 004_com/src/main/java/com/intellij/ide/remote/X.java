package com.intellij.ide.remote;

/** The status of the account licence panel, as its owner reads it. */
public class X {
}
