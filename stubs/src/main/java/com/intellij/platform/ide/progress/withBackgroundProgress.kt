// Stand-in for the host: runs a task under a progress titled [title]; here the title goes to the log.
package com.intellij.platform.ide.progress

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean = true, action: suspend CoroutineScope.() -> T): T {
  Logger.getInstance("#progress").info("${project.name}: $title")
  return coroutineScope(action)
}
