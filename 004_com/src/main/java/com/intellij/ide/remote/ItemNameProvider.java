package com.intellij.ide.remote;

/** The names of a licence key's items, as the error reporting gives them. */
public interface ItemNameProvider {
}
