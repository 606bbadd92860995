package com.intellij.ide.coroutine;

/** A token of the flow flags the obfuscated classes pass around; it carries nothing the program reads. */
public final class Token {
}
