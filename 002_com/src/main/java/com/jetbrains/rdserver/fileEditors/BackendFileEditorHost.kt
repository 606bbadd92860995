package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdFileEditorId

/** The file editors a client's project session shows, each bound to the id the client names it by. */
@Service
class BackendFileEditorHost {
  private val editors = HashMap<RdFileEditorId, FileEditor>()

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost =
      (session as ComponentManager).getService(BackendFileEditorHost::class.java)
  }

  /** The id of [editor] for this client, bound on first use. */
  @Synchronized
  fun bind(editor: FileEditor): RdFileEditorId =
    editors.entries.firstOrNull { it.value === editor }?.key ?: RdFileEditorId(editors.size + 1).also { editors[it] = editor }

  @Synchronized
  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]
}
