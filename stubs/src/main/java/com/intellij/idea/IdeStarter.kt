// Stand-in for the host: the IDE's own starter. Its start tells the lifecycle listeners and opens the projects the
// command line names, then tells the listeners (and the lifecycle topic) that the application has started.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.nio.file.Files
import java.nio.file.Path

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean get() = false

  override suspend fun start(args: List<String>) {
    val listeners = Plugins.applicationListeners[AppLifecycleListener::class.java.name].orEmpty().map { instantiate<AppLifecycleListener>(it) }
    val publisher = object : AppLifecycleListener {
      override fun appFrameCreated(commandLineArgs: List<String>) = listeners.forEach { it.appFrameCreated(commandLineArgs) }
    }
    coroutineScope { openProjectIfNeeded(args, ApplicationManager.getApplication(), this, publisher) }
    listeners.forEach { it.appStarted() }
    ApplicationManager.getApplication().messageBus.syncPublisher(AppLifecycleListener.TOPIC).appStarted()
  }

  /** Opens each argument that is a folder as a project. */
  protected open suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    asyncCoroutineScope: CoroutineScope,
    lifecyclePublisher: AppLifecycleListener,
  ) {
    lifecyclePublisher.appFrameCreated(args)
    args.map { Path.of(it) }.filter(Files::isDirectory).forEach(ProjectManager.getInstance()::openProject)
  }
}
