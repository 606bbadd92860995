// Stand-in for the host: the client an editor was opened for (kept in its user data; none for the host's own).
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.Key

object ClientEditorManager {
  @JvmField
  val CLIENT_ID = Key.create<ClientId>("editor.clientId")

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = editor.getUserData(CLIENT_ID)
}
