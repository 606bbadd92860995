// Stand-in for the host: the settings pages plugin.xml registers, for a project (`projectConfigurable`) and, with
// the IDE's settings, for the application (`applicationConfigurable`).
package com.intellij.ide.actions

import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project

object ShowSettingsUtilImpl {
  @JvmStatic
  fun getConfigurableGroups(project: Project, withIdeSettings: Boolean): Array<ConfigurableGroup> {
    fun pages(ep: String) = Plugins.extensions["com.intellij.$ep"].orEmpty().map { instantiate<Configurable>(Plugins.implementationOf(it), project) }
    val projectPages = ConfigurableGroup("Project", pages("projectConfigurable"))
    return if (withIdeSettings) arrayOf(projectPages, ConfigurableGroup("IDE", pages("applicationConfigurable"))) else arrayOf(projectPages)
  }
}
