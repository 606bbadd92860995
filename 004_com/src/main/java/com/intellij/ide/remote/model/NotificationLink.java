package com.intellij.ide.remote.model;

/** A link of a structured notification; its action is made through the hidden member table. */
public interface NotificationLink {
}
