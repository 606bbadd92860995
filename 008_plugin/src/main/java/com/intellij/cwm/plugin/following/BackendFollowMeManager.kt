package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.RdUserModel

/** The host's users and followers of a project, for as long as the project is open; the host's own user is the first. */
class BackendFollowMeManager(project: Project) : FollowMeManager(project.defineNestedLifetime()) {
  init {
    initializeHostUser(project.defineNestedLifetime())
  }

  override fun assertIsDispatchThread() = ThreadingAssertions.assertEventDispatchThread()

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) =
    Logger.getInstance(BackendFollowMeManager::class.java).info("${who.value} follows ${transitiveFollowId.value}, whom ${whomUser.name} follows")
}
