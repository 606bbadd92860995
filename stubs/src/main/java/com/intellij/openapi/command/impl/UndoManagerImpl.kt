// Stand-in for the host: the undo manager of a project. It groups the undoable actions of each command, keeps the
// groups on an undo and a redo stack (a group counts for the documents it changes, a global group for the project),
// and tells its spy about commands, actions and undo.
package com.intellij.openapi.command.impl

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project

/** Hears of a project's commands, the actions they record and their undo and redo. */
interface UndoSpy {
  fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy)

  fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean)

  fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType)

  fun commandMergerFlushed(project: Project?)

  fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean)
}

enum class UndoableActionType { LOCAL, GLOBAL }

abstract class UndoManagerImpl(val project: Project) : UndoManager() {
  private class Group(val name: String?, val originator: ClientId?, val actions: List<UndoableAction>) {
    val documents: List<DocumentReference> = actions.flatMap { it.affectedDocuments?.asList() ?: emptyList() }
    val isGlobal: Boolean = documents.isEmpty() || actions.any { it.isGlobal }
  }

  private val undoStack = ArrayList<Group>()
  private val redoStack = ArrayList<Group>()
  private var merger: MutableList<UndoableAction>? = null
  private var mergerName: String? = null
  private var undoInProgress = false
  private var redoInProgress = false

  private val spy: UndoSpy? by lazy { createUndoSpy() }

  protected open fun createUndoSpy(): UndoSpy? = null

  /** Whether a command's group may keep the client it came from. */
  open fun canUseOriginator(): Boolean = true

  override fun isUndoInProgress(): Boolean = undoInProgress

  override fun isRedoInProgress(): Boolean = redoInProgress

  fun commandStarted(policy: UndoConfirmationPolicy) {
    spy?.commandStarted(project, policy)
  }

  fun commandFinished(name: String?, groupId: Any?, isTransparent: Boolean) {
    if (!isTransparent) mergerName = name
    spy?.commandFinished(project, name, groupId, isTransparent)
    if (!isTransparent) flushCurrentCommandMerger()
  }

  @Synchronized
  override fun undoableActionPerformed(action: UndoableAction) {
    if (undoInProgress || redoInProgress) return
    (merger ?: ArrayList<UndoableAction>().also { merger = it }).add(action)
    redoStack.clear()
    spy?.undoableActionAdded(project, action, if (action.isGlobal) UndoableActionType.GLOBAL else UndoableActionType.LOCAL)
  }

  /** Closes the group of the actions recorded since the last flush. */
  @Synchronized
  fun flushCurrentCommandMerger() {
    val actions = merger ?: return
    merger = null
    undoStack.add(Group(mergerName, if (canUseOriginator()) ClientId.currentOrNull else null, actions))
    mergerName = null
    spy?.commandMergerFlushed(project)
  }

  /** The groups on a stack for [docRef]: those changing it, or, for none, the global ones. */
  @Synchronized
  fun getStackSize(docRef: DocumentReference?, isUndo: Boolean): Int =
    (if (isUndo) undoStack else redoStack).count { if (docRef == null) it.isGlobal else docRef in it.documents }

  @Synchronized
  fun isUndoRedoAvailable(editor: FileEditor?, isUndo: Boolean): Boolean {
    if (isUndo) flushCurrentCommandMerger()
    return (if (isUndo) undoStack else redoStack).any { it.belongsTo(editor) }
  }

  /** Undoes (or redoes) the last group of [editor]'s documents, or the last global one without an editor. */
  @Synchronized
  fun undoOrRedo(editor: FileEditor?, isUndo: Boolean) {
    if (isUndo) flushCurrentCommandMerger()
    val from = if (isUndo) undoStack else redoStack
    val group = from.lastOrNull { it.belongsTo(editor) } ?: return
    from.remove(group)
    if (isUndo) undoInProgress = true else redoInProgress = true
    try {
      if (isUndo) group.actions.asReversed().forEach { it.undo() } else group.actions.forEach { it.redo() }
    }
    finally {
      undoInProgress = false
      redoInProgress = false
    }
    (if (isUndo) redoStack else undoStack).add(group)
    spy?.undoRedoPerformed(project, editor, isUndo)
  }

  @Synchronized
  fun clearStacks(editor: FileEditor?) {
    undoStack.removeAll { it.belongsTo(editor) }
    redoStack.removeAll { it.belongsTo(editor) }
  }

  @Synchronized
  fun dumpState(editor: FileEditor?, title: String): String = buildString {
    append(title)
    for ((name, stack) in listOf("undo" to undoStack, "redo" to redoStack)) {
      append("\n").append(name).append(":")
      stack.filter { it.belongsTo(editor) }.forEach { append(" [").append(it.name).append(" by ").append(it.originator).append("]") }
    }
  }

  /** The documents of the groups [editor] undoes. */
  @Synchronized
  protected fun documentsOf(editor: FileEditor?): List<DocumentReference> =
    (undoStack + redoStack).filter { it.belongsTo(editor) }.flatMap { it.documents }.distinct()

  private fun Group.belongsTo(editor: FileEditor?): Boolean =
    if (editor == null) isGlobal else documents.any { (it.file ?: it.document?.let(FileDocumentManager.getInstance()::getFile)) == editor.file }
}
