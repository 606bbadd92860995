package com.intellij.ide.k.h.k;

/** The owner kind whose session models keep their values as they are when they are set up. */
final class T {
}
