package com.intellij.cwm.frontend.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RemoteControlSession

/** The action that asks the host of the control [session] to end the session of [user]. */
internal fun createKickAction(session: RemoteControlSession, user: RdUserModel): AnAction = object : AnAction() {
  init {
    templatePresentation.text = "Disconnect ${user.name}"
  }

  override fun actionPerformed(e: AnActionEvent) = session.kickUser.fire(user.userId)
}
