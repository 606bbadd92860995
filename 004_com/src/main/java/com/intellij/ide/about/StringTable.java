package com.intellij.ide.about;

/** A key that the views subscribe and dispatch values under. */
public class StringTable {
}
