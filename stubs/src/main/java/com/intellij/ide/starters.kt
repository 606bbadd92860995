// Stand-in for the host: the application starters plugin.xml registers, by id, and the processing of a command
// line handed to the running instance.
package com.intellij.ide

import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.nio.file.Files
import java.nio.file.Path

/** A new instance of the starter registered under [id], if any. */
fun findStarter(id: String): ApplicationStarter? =
  Plugins.starters()[id]?.let { instantiate<ApplicationStarter>(it, ApplicationManager.getApplication()) }

/** The id [starter] is registered under. */
fun getCommandNameFromExtension(starter: ApplicationStarter): String? =
  Plugins.starters().entries.firstOrNull { it.value == starter.javaClass.name }?.key

object CommandLineProcessor {
  class Result(val future: Deferred<CliResult>)

  /**
   * A command line given to the running instance: a starter whose id comes first takes it if it can, else each
   * argument that is a folder (relative to [currentDirectory]) is opened as a project.
   */
  @JvmStatic
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): Result =
    Result(CoroutineScope(Dispatchers.Default).async {
      val starter = args.firstOrNull()?.let(::findStarter)
      if (starter != null && starter.canProcessExternalCommandLine()) return@async starter.processExternalCommandLine(args, currentDirectory)
      val folders = args.map { Path.of(currentDirectory ?: "").resolve(it) }.filter(Files::isDirectory)
      if (folders.isEmpty()) return@async CliResult(1, "nothing to open in $args")
      folders.forEach(ProjectManager.getInstance()::openProject)
      CliResult.OK
    })
}
