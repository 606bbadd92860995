package com.intellij.ide.remote.util;

import com.intellij.ide.remote.NotificationData;
import com.intellij.ide.remote.model.NotificationLevel;

import java.util.List;

/** A structured notification read from its XML text. */
final class ParsedNotificationData implements NotificationData {
  private final NotificationLevel level;
  private final String title;
  private final String displayTitle;
  private final String id;
  private final List links;

  ParsedNotificationData(NotificationLevel level, String title, String displayTitle, String id, List links) {
    this.level = level;
    this.title = title;
    this.displayTitle = displayTitle;
    this.id = id;
    this.links = links;
  }
}
