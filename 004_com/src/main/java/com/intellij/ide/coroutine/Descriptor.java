package com.intellij.ide.coroutine;

/** The options a licensing session was opened with. */
public interface Descriptor {
}
