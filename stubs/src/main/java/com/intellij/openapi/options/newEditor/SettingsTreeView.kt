// Stand-in for the host: the project a settings page belongs to (the open project, where there is one).
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

object SettingsTreeView {
  @JvmStatic
  fun prepareProject(project: Project?, configurable: Configurable?): Project? = project ?: ProjectManager.getInstance().openProjects.firstOrNull()
}
