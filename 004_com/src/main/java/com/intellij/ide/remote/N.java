package com.intellij.ide.remote;

/** The signed-in account's data (its id, name, e-mail and avatar), read through the hidden member table. */
public class N {
}
