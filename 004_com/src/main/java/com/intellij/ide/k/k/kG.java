package com.intellij.ide.k.k;

/** A group of a licence check's details with a name and a value (read through the hidden member table). */
final class kG {
}
