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

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.GLOBAL

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PER_CLIENT_DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PER_CLIENT_REVERSED

/** Where a port leads: from the host to a client, or from a client back to the host. */
enum class PortDirectionType { DIRECT, REVERSED }

/** The ports forwarded on this host. */
interface PortForwardingManager {
  val isPortForwardingEnabled: Boolean

  fun removePort(port: ForwardedPort): Boolean

  /** The ports that carry [label]. */
  fun getPorts(label: String): List<ForwardedPort>

  fun getPorts(): List<ForwardedPort>

  /** The ports forwarded from the host port [hostPortNumber]. */
  fun getPorts(hostPortNumber: Int): List<ForwardedPort>
}

/** What came of forwarding a port. */
sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult() {
    override fun toString() = "Success(${port.targetPortNumber})"
  }

  sealed class Error(val message: String) : PortForwardingResult() {
    override fun toString() = message
  }

  class PortAlreadyForwarded(portNumber: Int) : Error("Port $portNumber is already forwarded")
  class PortOutOfValidRange(portNumber: Int, range: IntRange) : Error("Port $portNumber is out of the valid range $range")
  class CyclicForwardingError(portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")
  class DeclinedByUsers(portNumber: Int) : Error("Forwarding port $portNumber was declined")
}

class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : IllegalStateException(message)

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
