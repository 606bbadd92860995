// Stand-in for the host: the application-level and project-level sessions of a client (the local one or a connected
// one), the sessions of the connected clients, and a session's own services (plugin.xml's application and project
// services marked `client`).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Plugins
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.CopyOnWriteArrayList

interface ClientAppSession {
  val clientId: ClientId

  val name: String get() = clientId.value

  /** The session of the client that controls this host (the one of an unattended host). */
  val isController: Boolean get() = false

  val isRemote: Boolean get() = clientId != ClientId.localId

  /** The session of the host's own user. */
  val isOwner: Boolean get() = !isRemote

  /** A connected client that does not control this host. */
  val isGuest: Boolean get() = isRemote && !isController

  /** The client's sessions in the projects. */
  val projectSessions: List<ClientProjectSession> get() = emptyList()
}

/** A session with services of its own. */
open class ClientAppSessionImpl(override val clientId: ClientId, override val name: String, override val isController: Boolean) :
  ComponentManagerImpl(Plugins.clientAppServices), ClientAppSession {
  override fun toString() = "ClientAppSession($name)"
}

/** The session of a client in one project. */
interface ClientProjectSession {
  val project: Project
  val appSession: ClientAppSession
  val clientId: ClientId get() = appSession.clientId
  val isController: Boolean get() = appSession.isController
}

/** A project session with services of its own. */
open class ClientProjectSessionImpl(override val project: Project, override val appSession: ClientAppSession) :
  ComponentManagerImpl(Plugins.clientProjectServices), ClientProjectSession {
  override fun toString() = "ClientProjectSession(${appSession.name}, ${project.name})"
}

enum class ClientKind {
  REMOTE, GUEST;

  fun matches(session: ClientAppSession): Boolean = if (this == GUEST) session.isGuest else session.isRemote
}

/** The sessions of the clients, registered while they are connected. */
object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = appSessions.filter(kind::matches)

  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
    getAppSessions(kind).flatMap { it.projectSessions }.filter { it.project == project }

  @JvmStatic
  fun getAppSession(clientId: ClientId): ClientAppSession? = appSessions.firstOrNull { it.clientId == clientId }

  @JvmStatic
  fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
    getAppSession(clientId)?.projectSessions?.firstOrNull { it.project == project }

  /** Registers [session] until [disposable] is disposed of. */
  @JvmStatic
  fun registerSession(disposable: Disposable, session: ClientAppSession) {
    appSessions.add(session)
    Disposer.register(disposable) { appSessions.remove(session) }
  }
}
