package com.intellij.ide.about;

/** A licence item that asks the user to act. */
public final class ActionItem implements Item2 {
}
