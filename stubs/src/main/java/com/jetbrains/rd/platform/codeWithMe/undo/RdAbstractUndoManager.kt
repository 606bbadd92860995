// Stand-in for the host's rd platform: the undo manager of a project shared with clients. The documents it undoes go
// to a client under file ids the host binds per client session (the first bound is 1).
package com.jetbrains.rd.platform.codeWithMe.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.WeakHashMap

abstract class RdAbstractUndoManager(project: Project) : UndoManagerImpl(project) {
  /** A document [editor] undoes, under the id the client knows its file by. */
  data class DocRef(val fileId: RdFileId, val docRef: DocumentReference)

  abstract override fun createUndoSpy(): UndoSpy

  /** The documents [editor] (none: the project) undoes that have a file the client can know. */
  fun getDocRefs(session: ClientAppSession, editor: FileEditor?): List<DocRef> =
    documentsOf(editor).mapNotNull { docRef ->
      val file = docRef.file ?: docRef.document?.let(FileDocumentManager.getInstance()::getFile) ?: return@mapNotNull null
      DocRef(fileId(session, file), docRef)
    }

  private companion object {
    private val fileIds = WeakHashMap<ClientAppSession, MutableMap<VirtualFile, RdFileId>>()

    fun fileId(session: ClientAppSession, file: VirtualFile): RdFileId = synchronized(fileIds) {
      val ids = fileIds.getOrPut(session) { HashMap() }
      ids.getOrPut(file) { RdFileId(ids.size + 1) }
    }
  }
}
