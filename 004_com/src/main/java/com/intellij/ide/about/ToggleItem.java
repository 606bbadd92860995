package com.intellij.ide.about;

/** A list entry whose button toggles a value. */
public interface ToggleItem extends Node2 {
}
