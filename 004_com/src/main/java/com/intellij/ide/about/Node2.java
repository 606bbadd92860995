package com.intellij.ide.about;

/** An entry of the licence view's list, shown as a button. */
public interface Node2 {
}
