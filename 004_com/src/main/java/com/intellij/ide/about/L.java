package com.intellij.ide.about;

/** An activation the join panel's model reports (its token and whether it is active are read through n). */
public interface L {
}
