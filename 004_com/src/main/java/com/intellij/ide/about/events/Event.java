package com.intellij.ide.about.events;

/** An event a model binding records. */
public interface Event {
}
