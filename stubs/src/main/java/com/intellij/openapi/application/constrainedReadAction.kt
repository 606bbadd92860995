// Stand-in for the host: a read action that waits for a constraint (documents are always committed here).
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

class ReadConstraint private constructor(val project: Project) {
  companion object {
    fun withDocumentsCommitted(project: Project) = ReadConstraint(project)
  }
}

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
