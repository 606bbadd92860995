// Stand-in for the host's rd platform: the open project a client names, and the id it names it by.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.name == value }

/** The id clients know the project by. */
fun Project.getOrCreateRdProjectId(): RdProjectId = RdProjectId(name)

val Project.rdProjectId: RdProjectId get() = getOrCreateRdProjectId()
