package com.intellij.R.O;

/**
 * A licence, of whichever kind the licence classes tell apart by their types (one with attributes, one with a date, one
 * fetched with its text); its members are read through the hidden member table.
 */
public interface R {
}
