// Stand-in for the host's rd actions: the ids of a client's actions that are registered under none, and an action's
// presentation as the model a client shows it from.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.ActionPresentationModel
import com.jetbrains.rd.ui.icons.toModel
import java.util.WeakHashMap

/** Ids of the actions a session sends that are registered under none: one per action, kept while the action lives. */
@Service
class DynamicActionsIdHolder {
  private val ids = WeakHashMap<AnAction, String>()
  private var lastId = 0

  fun getOrCreateId(action: AnAction): String = synchronized(ids) { ids.getOrPut(action) { "dynamic-${++lastId}" } }
}

fun Presentation.toModel(action: AnAction): ActionPresentationModel =
  ActionPresentationModel(text, description, icon?.toModel(), isEnabled, isVisible, action is ActionGroup)
