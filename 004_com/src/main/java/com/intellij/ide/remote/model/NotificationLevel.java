package com.intellij.ide.remote.model;

/** The level of a structured notification; its constants and their notification types are read through the hidden member table. */
public enum NotificationLevel {
  INFO, WARNING, ERROR
}
