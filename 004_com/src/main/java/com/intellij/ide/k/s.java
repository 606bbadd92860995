package com.intellij.ide.k;

/** The licence check's state handler, asked first whether it handles the state. */
public interface s {
}
