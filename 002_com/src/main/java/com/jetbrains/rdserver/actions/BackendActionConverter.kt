package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionKind
import com.jetbrains.rd.ide.model.ActionModel

/**
 * Turns the actions of a client's groups into the models its menus and toolbars are built from, each by the id the
 * client knows the action's presentation by (a service of each client's session).
 */
class BackendActionConverter(private val session: ClientAppSession) {
  /** Options of a conversion (its callers set none). */
  class Options

  /** The model of [action] as a group's child; none for an empty action. */
  fun createModel(action: AnAction, options: Options): ActionModel? = when (action) {
    is EmptyAction -> null
    is Separator -> ActionModel(ActionKind.Separator, null)
    else -> ActionModel(if (action is ActionGroup) ActionKind.Group else ActionKind.Action, idOf(action))
  }

  private fun idOf(action: AnAction): String =
    BackendActionIdProvider.getId(action, session)
      ?: (action as? ActionWithMergeId)?.mergeId
      ?: (session as ComponentManager).getService(DynamicActionsIdHolder::class.java).getOrCreateId(action)
}
