package com.intellij.ide.remote2;

/** A licence source that checks itself (through the hidden member table). */
public interface kW extends com.intellij.R.O.R {
}
