// Stand-in for the host: commands (named, undoable units of change) and whether undo asks before undoing them.
package com.intellij.openapi.command

import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project

enum class UndoConfirmationPolicy { DEFAULT, REQUEST_CONFIRMATION, DO_NOT_REQUEST_CONFIRMATION }

/** Runs commands; the project's undo manager records the actions of each as one group. */
class CommandProcessor {
  /** The name of the command running, if any. */
  @Volatile
  var currentCommandName: String? = null
    private set

  @Volatile
  var isUndoTransparentActionInProgress: Boolean = false
    private set

  fun executeCommand(project: Project, command: Runnable, name: String?, groupId: Any?) {
    val undoManager = UndoManager.getInstance(project) as? UndoManagerImpl
    currentCommandName = name
    undoManager?.commandStarted(UndoConfirmationPolicy.DEFAULT)
    try {
      command.run()
    }
    finally {
      undoManager?.commandFinished(name, groupId, isUndoTransparentActionInProgress)
      currentCommandName = null
    }
  }

  /** Runs [action] so that its changes join the group of the command before it. */
  fun runUndoTransparentAction(action: Runnable) {
    isUndoTransparentActionInProgress = true
    try {
      action.run()
    }
    finally {
      isUndoTransparentActionInProgress = false
    }
  }

  companion object {
    private val instance = CommandProcessor()

    @JvmStatic
    fun getInstance(): CommandProcessor = instance
  }
}
