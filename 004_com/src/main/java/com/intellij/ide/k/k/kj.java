package com.intellij.ide.k.k;

/** The licence manager that a check activates with its state. */
final class kj {
}
