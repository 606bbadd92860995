package com.intellij.ide.coroutine;

/** An entry of a connector that names its licence key; read through the hidden member table. */
public interface KeySource {
}
