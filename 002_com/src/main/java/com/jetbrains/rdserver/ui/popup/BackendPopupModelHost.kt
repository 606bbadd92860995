package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rd.ide.model.popupsUiModel
import com.jetbrains.rdserver.core.protocol

/** The popups of a client's session, in the model the client shows them from; it ends with the session. */
class BackendPopupModelHost(session: ClientAppSession) : Disposable {
  val uiModel = session.protocol.popupsUiModel

  override fun dispose() {}

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost =
      (session as ComponentManager).getService(BackendPopupModelHost::class.java)
  }
}
