package com.intellij.ide.k;

/** A licence check's state. */
public class q {
}
