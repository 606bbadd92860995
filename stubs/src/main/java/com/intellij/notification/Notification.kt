// Stand-in for the host: a notification balloon; here it is written to the log. The notifications manager keeps the
// ones shown until they expire.
package com.intellij.notification

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

/** An action a notification offers, shown by its text. */
abstract class NotificationAction(val text: String)

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  private val actions = ArrayList<NotificationAction>()

  fun addAction(action: NotificationAction): Notification = apply { actions.add(action) }

  fun notify(project: Project?) {
    Logger.getInstance("#notification.$groupId").info("$type $title: $content" + actions.joinToString("") { " [${it.text}]" })
    NotificationsManager.getNotificationsManager().shown.add(this to project)
  }

  fun expire() {
    NotificationsManager.getNotificationsManager().shown.removeIf { it.first === this }
  }
}

interface Notifications {
  object Bus {
    @JvmStatic
    fun notify(notification: Notification) = notification.notify(null)
  }
}

class NotificationsManager private constructor() {
  internal val shown = CopyOnWriteArrayList<Pair<Notification, Project?>>()

  /** The shown notifications of [klass] that haven't expired, of [project] (of any where it is null). */
  fun <T : Notification> getNotificationsOfType(klass: Class<T>, project: Project?): Array<T> {
    val found = shown.filter { klass.isInstance(it.first) && (project == null || it.second == project) }.map { klass.cast(it.first) }
    @Suppress("UNCHECKED_CAST")
    val array = java.lang.reflect.Array.newInstance(klass, found.size) as Array<T>
    found.forEachIndexed { i, notification -> array[i] = notification }
    return array
  }

  companion object {
    private val instance = NotificationsManager()

    @JvmStatic
    fun getNotificationsManager(): NotificationsManager = instance
  }
}
