// Stand-in for the host: the notifications manager, whose balloons carry this client property.
package com.intellij.notification.impl

object NotificationsManagerImpl {
  @JvmField
  val NOTIFICATION_BALLOON_FLAG = Any()
}
