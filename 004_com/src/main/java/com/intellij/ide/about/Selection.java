package com.intellij.ide.about;

/** What a model binding's view has selected. */
public interface Selection {
}
