package com.intellij.ide.about.model;

/** What a model binding is bound to: the panel that owns its node. */
public interface Model {
}
