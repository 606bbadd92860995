// Stand-in for the host: the open projects and the default one. Opening one runs the project activities plugin.xml
// registers.
package com.intellij.openapi.project

import com.intellij.idea.Plugins
import com.intellij.openapi.application.ApplicationManager
import com.intellij.idea.instantiate
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

open class ProjectManager {
  private val projects = CopyOnWriteArrayList<Project>()

  /** Made on first use; the application's bus tells its listeners then. */
  val defaultProject: Project by lazy {
    ProjectImpl(null).also { ApplicationManager.getApplication().messageBus.syncPublisher(DefaultProjectListener.TOPIC).defaultProjectImplCreated(it) }
  }

  val openProjects: Array<Project> get() = projects.toTypedArray()

  /**
   * Opens the project at [path], creates its preloaded services and runs the registered project activities on it; one
   * that fails is logged.
   */
  fun openProject(path: Path): Project {
    val project = ProjectImpl(path.toAbsolutePath().normalize())
    projects.add(project)
    for (service in Plugins.preloadedProjectServices) {
      runCatching { project.getService(Class.forName(service, true, Plugins::class.java.classLoader)) }
        .onFailure { Logger.getInstance(ProjectManager::class.java).error("project service $service failed", it) }
    }
    for (activity in Plugins.extensions["com.intellij.postStartupActivity"].orEmpty().map(Plugins::implementationOf)) {
      runCatching { runBlocking { instantiate<ProjectActivity>(activity).execute(project) } }
        .onFailure { Logger.getInstance(ProjectManager::class.java).error("project activity $activity failed", it) }
    }
    return project
  }

  fun closeProject(project: Project) {
    projects.remove(project)
    Disposer.dispose(project)
  }

  companion object {
    @JvmStatic
    fun getInstance(): ProjectManager = com.intellij.openapi.application.ApplicationManager.getApplication().getService(ProjectManager::class.java)
  }
}

private class ProjectImpl(private val path: Path?) : ComponentManagerImpl(Plugins.projectServices), Project,
                                                     UserDataHolder by UserDataHolderBase() {
  override fun getName(): String = path?.fileName?.toString() ?: "Default (Template) Project"

  override fun getBasePath(): String? = path?.toString()

  override fun isDisposed(): Boolean = Disposer.isDisposed(this)

  private val messageBus = com.intellij.util.messages.MessageBus()

  override fun getMessageBus() = messageBus

  override fun dispose() {}

  override fun toString() = "Project(${getName()})"
}
