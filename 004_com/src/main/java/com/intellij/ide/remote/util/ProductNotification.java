package com.intellij.ide.remote.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A notification of the remote status, found again among the shown ones to expire it. */
final class ProductNotification extends Notification {
  ProductNotification(String title, String content, NotificationType type, long key) {
    super(ProductNotification.class.getSimpleName(), title, content, type);
  }
}
