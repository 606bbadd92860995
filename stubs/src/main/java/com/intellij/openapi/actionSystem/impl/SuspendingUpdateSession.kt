// Stand-in for the host: an update session of the actions shown at one place (a menu, a toolbar): each action's
// presentation is updated once and each group's children are expanded once, both kept in the session's caches.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation

class SuspendingUpdateSession(private val dataContext: DataContext, private val place: String) {
  private val caches = LinkedHashMap<Pair<AnAction, String>, Any>()

  /** The presentation of [action] updated for this place. */
  suspend fun presentationSuspend(action: AnAction): Presentation = cached(action, PRESENTATION) {
    action.templatePresentation.clone().also { action.update(AnActionEvent.createEvent(dataContext, it, place, ActionUiKind.POPUP, null)) }
  }

  /** The children of [group] at this place. */
  suspend fun children(group: ActionGroup): List<AnAction> = cached(group, CHILDREN) { group.getChildren(null).toList() }

  /** Visits what the session holds: each action with the kind of its cached value (presentation, children) and the value. */
  fun visitCaches(visitor: (AnAction, String, Any) -> Unit) {
    synchronized(caches) { caches.entries.toList() }.forEach { visitor(it.key.first, it.key.second, it.value) }
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T : Any> cached(action: AnAction, kind: String, compute: () -> T): T =
    synchronized(caches) { caches[action to kind] } as T? ?: compute().also { synchronized(caches) { caches[action to kind] = it } }

  private companion object {
    const val PRESENTATION = "presentation"
    const val CHILDREN = "children"
  }
}
