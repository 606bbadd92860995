package com.intellij.ide.remote;

/** The panel that owns the short-named session models and panels. */
public interface Rd {
}
