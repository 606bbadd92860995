package com.intellij.cwm.plugin.statistics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

/** Keeps for usage statistics the configurations of the ports forwarded to the host's clients. */
class CwmStatisticsPortForwardingListener : PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    configurations.add(port.configuration)
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    configurations.remove(port.configuration)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {}
  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {}
  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {}
  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {}
  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {}
  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {}
  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {}

  companion object {
    private val configurations = CopyOnWriteArrayList<PortConfiguration>()

    /** The configurations of the forwarded ports; none while no port is forwarded. */
    @JvmStatic
    fun R(): List<PortConfiguration>? = configurations.toList().ifEmpty { null }
  }
}
