package com.jetbrains.rdserver.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo

/** The settings pages of the host's settings dialog for a project (the IDE's too), each known to the client by its class name. */
internal class BackendConfigurablesStorage(project: Project?) {
  val groups: List<ConfigurableGroup> =
    ShowSettingsUtilImpl.getConfigurableGroups(project ?: ProjectManager.getInstance().defaultProject, true).toList()

  private val configurables: Map<String, Configurable> =
    groups.flatMap { it.configurables }.associateBy { it.javaClass.name }

  val configurablesInfos: List<ConfigurableInfo> = groups.flatMapIndexed { index, group ->
    group.configurables.map { ConfigurableInfo(it.javaClass.name, it.displayName, index) }
  }

  val groupInfos: List<ConfigurableGroupInfo> = groups.map { ConfigurableGroupInfo(it.displayName) }

  fun getConfigurable(id: String): Configurable? = configurables[id]
}

/** All the pages of the storage in one group, as the dialog's tree shows them. */
internal fun groupSettings(storage: BackendConfigurablesStorage): ConfigurableGroup =
  ConfigurableGroup("Settings", storage.groups.flatMap { it.configurables })
