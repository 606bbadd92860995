package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** The session of a connected client in a project of the host. */
class RemoteProjectSessionImpl(project: Project, appSession: RemoteAppSessionImpl) : ClientProjectSessionImpl(project, appSession) {
  /** The solution the client's protocol messages of this session go to, once they are delivered. */
  @Volatile
  var solution: Solution? = null

  /** Creates the session's services in [scope] before the session starts. */
  suspend fun preloadServices(scope: CoroutineScope) {
    registeredServices.map { name -> scope.async { getService(Class.forName(name, true, javaClass.classLoader)) } }.awaitAll()
  }
}

/** The model of a client's project session on the client's protocol: the solution its messages go to. */
val ClientProjectSession.protocolModel: Solution
  get() = (this as RemoteProjectSessionImpl).solution ?: error("The messages of $this are not delivered yet")
