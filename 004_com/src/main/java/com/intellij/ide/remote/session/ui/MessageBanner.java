package com.intellij.ide.remote.session.ui;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** The banner of a session panel: a message (HTML) of an error or information status. */
final class MessageBanner extends InlineBanner {
  MessageBanner(NotificationBasePanel<?> panel, String html, EditorNotificationPanel.Status status) {
    super(html, status);
    setName(panel.getClass().getSimpleName() + ".banner");
  }
}
