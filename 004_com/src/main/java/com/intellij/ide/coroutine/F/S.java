package com.intellij.ide.coroutine.F;

/** The data a licence is read from: its type, data, dates, trial flag and count (through the hidden member table). */
public class S {
}
