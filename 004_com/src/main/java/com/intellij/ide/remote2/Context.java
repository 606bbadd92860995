package com.intellij.ide.remote2;

/** The account context a feedback lookup comes back with; read through the hidden member table. */
public final class Context {
}
