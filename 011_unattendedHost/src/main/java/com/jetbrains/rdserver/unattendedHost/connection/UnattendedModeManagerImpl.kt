package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.ports.ConnectionPort
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.nio.file.Path

/** Where the unattended host listens for clients. */
class UnattendedHostConnection(val listenOn: InetAddress?, val port: ConnectionPort, val socket: ServerSocket) {
  /** The address of this machine clients connect to, and the port. */
  val address: Pair<String, Int> =
    (listenOn?.takeUnless { it.isAnyLocalAddress } ?: InetAddress.getLoopbackAddress()).hostAddress to socket.localPort
}

/** The unattended mode: the host runs with nobody at it and listens for clients on a port of this machine. */
@Service
class UnattendedModeManagerImpl {
  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  private var connection: UnattendedHostConnection? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /**
   * Listens on [listenOn] (every address of this machine when null) at [port]. Asked again for the same address and
   * port, it keeps listening where it does; asked for another, it moves there.
   */
  @Synchronized
  fun initUnattendedMode(listenOn: InetAddress?, port: ConnectionPort): UnattendedHostConnection {
    connection?.let {
      if (it.listenOn == listenOn && it.port == port) return it
      it.socket.close()
    }
    return UnattendedHostConnection(listenOn, port, ServerSocket(port.port, 50, listenOn)).also { connection = it }
  }

  /** The link a client connects to this host by, once it listens. */
  fun remoteDevDirectLink(): String? = connection?.address?.let { (host, port) -> URI("tcp", null, host, port, null, null, null).toString() }

  fun openProject(path: String): Project = ProjectManager.getInstance().openProject(Path.of(path))

  companion object {
    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = service()

    /** Projects opened unattended are not trusted wholesale: trust stays the user's choice. */
    val shouldTrustAllProjects: Boolean = false

    /** The project a link of the unattended host asks to open within the opened one. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String> = Key.create("UNATTENDED_HOST_PROJECT_LINK_KEY")

    /** `true` or `false` in any case, or a whole number (0 is false, any other true); else null. */
    fun toBooleanWithNumerics(value: String?): Boolean? =
      value?.trim()?.let { it.toLongOrNull()?.let { number -> number != 0L } ?: it.lowercase().toBooleanStrictOrNull() }

    @JvmName("toBooleanWithNumericsOf")
    fun String?.toBooleanWithNumerics(): Boolean? = toBooleanWithNumerics(this)
  }
}
