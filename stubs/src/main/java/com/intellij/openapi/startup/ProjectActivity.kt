// Stand-in for the host: an activity run when a project opens (extension point com.intellij.postStartupActivity).
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
