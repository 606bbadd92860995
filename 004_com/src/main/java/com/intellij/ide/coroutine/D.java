package com.intellij.ide.coroutine;

/** A product's licensing session, that the licence manager hands out and its list of licence items works in. */
public interface D {
}
