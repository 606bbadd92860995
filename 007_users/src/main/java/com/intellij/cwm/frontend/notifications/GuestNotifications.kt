package com.intellij.cwm.frontend.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/** What a guest is told of its session. */
object GuestNotifications {
  fun showFollowingStoppedNotification(project: Project) =
    Notification("Code With Me Following", "Following stopped", "The user you followed asked you to stop following", NotificationType.INFORMATION).notify(project)
}
