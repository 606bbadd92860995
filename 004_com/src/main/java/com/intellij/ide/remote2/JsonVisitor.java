package com.intellij.ide.remote2;

/** What a JSON walk tells of the objects, arrays and values it meets; the walker calls it through the hidden member table. */
public interface JsonVisitor {
}
