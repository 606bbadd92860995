// Stand-in for the host: the session of the client code runs for, and the sessions of a kind.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

/** The session of the current client; the local client's where none is registered. */
val Application.currentSession: ClientAppSession
  get() = ClientSessionsManager.getAppSession(ClientId.current) ?: object : ClientAppSession {
    override val clientId: ClientId = ClientId.current
  }

object ClientSessionsUtil {
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession = application.currentSession

  /** Runs [action] for each registered session of [kind]. */
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) {
    ClientSessionsManager.getAppSessions(kind).forEach(action)
  }
}
