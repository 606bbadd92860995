package com.intellij.cwm.host.session.protocol

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ConnectionManager

/** The protocol of a project's host end: the manager of its clients' connections, the project service the host registers. */
class ProtocolService(private val project: Project) {
  fun protocol(): Any = project.service<ConnectionManager>()

  companion object {
    fun getInstance(project: Project): ProtocolService = project.service()
  }
}
