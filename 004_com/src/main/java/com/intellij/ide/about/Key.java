package com.intellij.ide.about;

/** The key a model binding is made for: a licence key. */
public interface Key {
}
