// Stand-in for the host: adds a plug-in's log files to the logs the IDE collects (extension point
// com.intellij.logsUploader.logProvider).
package com.intellij.ide.logsUploader

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.nio.file.Path

interface LogProvider {
  /** Files collected under one title. */
  data class LogsEntry(val entryName: String, val files: List<Path>)

  fun getAdditionalLogFiles(project: Project?): List<LogsEntry>

  companion object {
    @JvmField
    val EP = ExtensionPointName<LogProvider>("com.intellij.logsUploader.logProvider")
  }
}
