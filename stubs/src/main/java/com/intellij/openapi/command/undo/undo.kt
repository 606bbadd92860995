// Stand-in for the host: a project's undo manager, the undoable actions it records and the documents they change.
package com.intellij.openapi.command.undo

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** A document an action changes: by its file, or by the document itself where it has no file. */
interface DocumentReference {
  val file: VirtualFile?
  val document: Document?
}

/** A change that can be undone and redone; a global one is undone from any editor. */
interface UndoableAction {
  val affectedDocuments: Array<DocumentReference>?
  val isGlobal: Boolean

  fun undo()

  fun redo()
}

/** The undo manager of a project (the project service registered for it). */
abstract class UndoManager {
  abstract fun undoableActionPerformed(action: UndoableAction)

  abstract fun isUndoInProgress(): Boolean

  abstract fun isRedoInProgress(): Boolean

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UndoManager = project.getService(UndoManager::class.java)
  }
}
