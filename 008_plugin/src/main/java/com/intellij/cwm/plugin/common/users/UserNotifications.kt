package com.intellij.cwm.plugin.common.users

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

/** What the users of a session are told of following. */
object UserNotifications {
  private const val GROUP = "Code With Me Following"

  /** Tells that [user] asks to be followed; a forced request is followed at once. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, follow: () -> Unit) {
    if (force) follow() else Notification(GROUP, "Follow ${user.name}", "${user.name} asks you to follow them", NotificationType.INFORMATION).notify(project)
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) =
    Notification(GROUP, "Following ${toUser.name}", "${fromUser.name} follows ${toUser.name}, so you follow ${toUser.name} now",
                 NotificationType.INFORMATION).notify(project)
}
