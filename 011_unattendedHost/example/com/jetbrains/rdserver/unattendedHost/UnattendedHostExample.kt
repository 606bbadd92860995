/*
 * Turns each argument after "ports" into a forwarded port and reports it to the tab's updater
 * under a session with the local client id, then prints the names in the tab state's three lists.
 * Any Throwable, including errors raised while classes initialise, is printed instead of thrown,
 * so the example shows where the tab stops.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabStateUpdater

/**
 * Example of 011_unattendedHost: does the host's part of the Port Forwarding tab (its port manager reports the
 * ports of a client's session to the tab's updater) on the ports given as arguments, and prints the tab's lists.
 */
object UnattendedHostExample {
  /**
   * Ports have no counterpart number and no labels. With no labels,
   * ForwardedPortUtil.isNonUserTcpPort treats each one as a user's port.
   */
  private class Port(override val configuration: PortConfiguration, override val targetPortNumber: Int) : ForwardedPort {
    override val counterpartPortNumber: Int? get() = null
    override val labels: Set<String> get() = emptySet()
    override val presentation = PortPresentation("port $targetPortNumber")
  }

  private fun port(argument: String): ForwardedPort {
    // For example, "reverse:8080" gives kind "reverse" and number "8080". Limit 2 keeps any
    // further colons in the number part, and an argument with no colon cannot be destructured and
    // throws.
    val (kind, number) = argument.split(':', limit = 2)
    val configuration = when (kind) {
      "exposed" -> object : PortConfiguration.UrlExposure { override val exposedUrl = "http://localhost:$number" }
      else -> object : PortConfiguration.TcpForwarding {
        // Every kind other than "exposed" and "reverse", misspellings included, becomes a direct
        // per-client port.
        override val type = if (kind == "reverse") TcpForwardingType.PER_CLIENT_REVERSED else TcpForwardingType.PER_CLIENT_DIRECT
      }
    }
    // A number part that is not an integer throws NumberFormatException here, before any port
    // reaches the tab.
    return Port(configuration, number.toInt())
  }

  @JvmStatic
  fun main(args: Array<String>) {
    // Prints the usage and returns when the first argument is not "ports".
    if (args.firstOrNull() != "ports") return println("usage: ports (direct|reverse|exposed):PORT...")
    val ports = args.drop(1).map(::port)
    val session = object : ClientAppSession { override val clientId = ClientId.localId }
    try {
      val state = PortForwardingTabState()
      val updater = PortForwardingTabStateUpdater(Lifetime.Eternal, state)
      // The updater sorts each port into the state's reverse, direct or exposed list.
      ports.forEach { updater.portAdded(session, it) }
      println("reverse: ${state.reverseForwardPorts.map { it.name }}, direct: ${state.directForwardPorts.map { it.name }}, " +
              "exposed: ${state.exposedPorts.map { it.name }}")
    }
    catch (e: Throwable) {
      // Errors such as ExceptionInInitializerError are caught as well, and their cause is printed
      // alongside.
      println("the tab stops where its classes load: $e, caused by ${e.cause}")
    }
  }
}
