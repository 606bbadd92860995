package com.intellij.ide.coroutine.S;

/** The usage events of the account licence panel (its steps and notifications), logged through the hidden member table. */
public class L {
}
