package com.intellij.ide.remote;

/** A flow flag of the remote panels; it carries nothing the program reads. */
public final class Flag {
}
