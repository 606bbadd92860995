package com.intellij.ide.coroutine;

/** A licence item that is handed its licence when it becomes the current one (which may fail, RG). */
public interface V {
}
