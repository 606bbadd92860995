// Stand-in for the host: tool windows, their factories and their manager in a project (the stand-in host makes none of
// its own).
package com.intellij.openapi.wm

import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

interface ToolWindow {
  fun getId(): String

  /** The tool window's contents, once it made them. */
  val contentManagerIfCreated: Any?
}

/** What makes a tool window's contents. */
interface ToolWindowFactory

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
