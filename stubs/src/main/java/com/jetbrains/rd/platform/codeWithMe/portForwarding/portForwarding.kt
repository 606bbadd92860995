// Stand-in for the host: ports forwarded in remote development (a port of the host forwarded to clients, a port of a
// client forwarded back to the host, or a port exposed under a URL), and the listener that hears their changes.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import javax.swing.Icon

/** How a port is forwarded. */
interface PortConfiguration {
  interface TcpForwarding : PortConfiguration {
    val type: TcpForwardingType
  }

  interface UrlExposure : PortConfiguration {
    val exposedUrl: String
  }
}

/** A host port for every client, a host port for one client, or a client's port forwarded back to the host. */
enum class TcpForwardingType { GLOBAL, PER_CLIENT_DIRECT, PER_CLIENT_REVERSED }

/** What the user sees of a port. */
class PortPresentation(val name: String? = null, val description: String? = null)

interface ForwardedPort {
  val configuration: PortConfiguration
  /** The port forwarded to: on the client for a reversed port, else on the host. */
  val targetPortNumber: Int
  /** The port on the other side, once there is one. */
  val counterpartPortNumber: Int?
  /** Tags the code that made the port finds it by. */
  val labels: Set<String>
  val presentation: PortPresentation
}

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PER_CLIENT_REVERSED

/** Hears the changes of the ports of a client's session. */
interface PerClientPortListener {
  fun portAdded(session: ClientAppSession, port: ForwardedPort)
  fun portRemoved(session: ClientAppSession, port: ForwardedPort)
  fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?)
  fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?)
  fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?)
  fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?)
  fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?)
  fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String)
  fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState)
}
