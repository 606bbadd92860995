package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/** Selects a file's node in [pane]; rejected when the pane shows no node of that file. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<*> {
    val node = pane.binding.model.nodes.values.firstOrNull { it.path == file.path }
               ?: return Promises.rejectedPromise<Any>(NoSuchElementException("No node of ${file.path} in ${pane.id}"))
    return pane.select(node.id, requestFocus)
  }
}
