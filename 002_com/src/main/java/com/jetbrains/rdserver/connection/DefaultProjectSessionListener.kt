/*
 * Listens for the platform creating its default project and registers that project as pending for
 * the remote app session under the stored lifetime definition.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

class DefaultProjectSessionListener internal constructor(
  private val remoteAppSession: RemoteAppSessionImpl,
  private val lifetimeDefinition: LifetimeDefinition
) : DefaultProjectListener {
  /**
   * Delegates to registerPendingProject with the session and lifetime captured at construction,
   * plus the newly created default project.
   */
  override fun defaultProjectImplCreated(defaultProject: Project) {
    registerPendingProject(remoteAppSession, lifetimeDefinition, defaultProject)
  }
}
