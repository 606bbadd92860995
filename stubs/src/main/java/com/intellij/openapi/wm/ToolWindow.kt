// Stand-in for the host: tool windows' factories (as plugin.xml registers them) and the manager of a project's tool
// windows (the stand-in host makes none of its own).
package com.intellij.openapi.wm

import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** What makes a tool window's contents; it may tell whether the window is available and manage it while it lives. */
interface ToolWindowFactory {
  fun shouldBeAvailable(project: Project): Boolean = true

  fun init(toolWindow: ToolWindow) {}

  suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {}

  fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}

/** A tool window plugin.xml registers (extension point com.intellij.toolWindow): its id and factory class. */
class ToolWindowEP(val id: String, private val factoryClass: String) {
  fun getToolWindowFactory(): ToolWindowFactory = instantiate(factoryClass)

  companion object {
    val all: List<ToolWindowEP>
      get() = Plugins.extensions["com.intellij.toolWindow"].orEmpty().map { ToolWindowEP(it.getAttribute("id"), it.getAttribute("factoryClass")) }
  }
}

abstract class ToolWindowManager {
  abstract val toolWindowIds: Array<String>

  abstract fun getToolWindow(id: String?): ToolWindow?

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager = project.service()
  }
}
