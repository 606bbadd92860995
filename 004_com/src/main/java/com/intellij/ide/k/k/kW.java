package com.intellij.ide.k.k;

/** A licence with a date (read through the hidden member table). */
final class kW implements com.intellij.R.O.R {
}
