package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession

/** The ids clients know the host's actions by. */
object BackendActionIdProvider {
  /** The id [action] is registered under (the same for every client's [session]); null for an action registered under none. */
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)
}
