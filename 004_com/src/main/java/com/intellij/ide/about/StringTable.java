package com.intellij.ide.about;

/** A key that the views subscribe and dispatch values under. */
public final class StringTable {
}
