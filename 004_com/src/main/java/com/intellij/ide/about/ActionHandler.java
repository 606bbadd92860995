package com.intellij.ide.about;

/** A list entry whose button performs an action. */
public interface ActionHandler extends Node2 {
}
