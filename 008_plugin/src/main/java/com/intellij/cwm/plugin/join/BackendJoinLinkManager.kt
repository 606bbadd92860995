package com.intellij.cwm.plugin.join

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The join link of a project's session: the lobby's id of the session and the data the link was made with. */
class BackendJoinLinkManager {
  @Volatile
  var currentSessionId: String? = null

  @Volatile
  var joinLinkData: Any? = null

  companion object {
    fun getInstance(project: Project): BackendJoinLinkManager = project.service()
  }
}
