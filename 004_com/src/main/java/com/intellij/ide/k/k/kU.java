package com.intellij.ide.k.k;

/** A licence with named attributes (its attributes and name are read through the hidden member table). */
final class kU implements com.intellij.R.O.R {
}
