package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** An editor of the backend kept in sync with the clients' text control of it. */
class EditorSynchronizer(val editor: Editor, val textControlId: TextControlId)

/** The backend's editors that clients show, each under the id of its text control, while it is shown. */
object BackendEditorHost {
  private val synchronizers = ConcurrentHashMap<Editor, EditorSynchronizer>()

  fun bind(lifetime: Lifetime, editor: Editor, textControlId: TextControlId) {
    val synchronizer = EditorSynchronizer(editor, textControlId)
    lifetime.bracketIfAlive({ synchronizers[editor] = synchronizer }, { synchronizers.remove(editor, synchronizer) })
  }

  fun getSynchronizer(editor: Editor): EditorSynchronizer? = synchronizers[editor]

  fun getTextControlId(editor: Editor): TextControlId? = getSynchronizer(editor)?.textControlId
}

fun Editor.getTextControlId(): TextControlId? = BackendEditorHost.getTextControlId(this)
