package com.intellij.ide.remote;

/** A structured notification: its level, title, content and links; read through the hidden member table. */
public interface NotificationData {
}
