package com.intellij.ide.about.model;

/** The connection a model binding looks its key's entry up in and describes its target by: the licence keys' model. */
public interface Connection {
}
