package com.intellij.ide.remote.util;

import com.intellij.ide.remote.model.NotificationLink;

/** A link of a structured notification: its text and its URL. */
final class NameValue implements NotificationLink {
  private final String name;
  private final String value;

  NameValue(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
