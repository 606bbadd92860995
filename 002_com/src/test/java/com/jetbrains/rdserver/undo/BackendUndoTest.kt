package com.jetbrains.rdserver.undo

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendUndoTest {
  private val project = ProjectManager.getInstance().defaultProject

  @Test
  fun `a frontend's undo request stops where the project's undo manager loads its hidden strings`() {
    assertThrows<LinkageError> { UndoManager.getInstance(project) }
  }

  @Test
  fun `a backend command reaches no client, as the undo manager and its spy stop at their hidden strings`() {
    assertThrows<LinkageError> { CommandProcessor.getInstance().executeCommand(project, {}, "Typing", null) }
    assertThrows<ExceptionInInitializerError> { BackendUndoSpy(project) }
  }
}
