package com.intellij.ide.k.k;

/** A node of a licence check's details with a name and attributes (read through the hidden member table). */
final class kN {
}
