package com.jetbrains.rdserver.connection

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

/** Gives the client of [appSession] a session in [project], not started yet, while [lifetimeDefinition] lives. */
fun registerPendingProject(appSession: RemoteAppSessionImpl, lifetimeDefinition: LifetimeDefinition, project: Project) {
  val session = RemoteProjectSessionImpl(project, appSession)
  appSession.projectSessions.add(session)
  lifetimeDefinition.onTermination { appSession.projectSessions.remove(session) }
}
