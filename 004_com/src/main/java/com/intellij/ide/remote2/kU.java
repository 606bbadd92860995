package com.intellij.ide.remote2;

/** A licence of the account that holds its licence code (the code tells a trial or free licence from a standard one). */
public class kU extends ki {
}
