/*
 * Tests how forwarded ports are picked by side and direction. One direct per-client port, one
 * reversed per-client port and one global port are built through ForwardedPortImpl.create, so each
 * port's target is the number passed in and its counterpart is the preferred number of its
 * per-client attributes. The global port has no counterpart. Creating ports through the manager
 * service or the validator is only pinned to fail with ExceptionInInitializerError.
 */
package com.jetbrains.rdserver.portForwarding

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortValidator
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PortForwardingTest {
  /**
   * Every test port has no labels and a default presentation, so only the number and configuration
   * set it apart.
   */
  private fun port(number: Int, configuration: PortConfiguration) = ForwardedPortImpl.create(number, emptySet(), configuration, PortPresentation())

  // Host port 3000 to the client's 4000, the client's 5000 back to the host's 6000, and host port 8080 to every client.
  private val direct = port(3000, PerClientTcpForwardingConfigurationImpl(PerClientTcpForwardingAttributes(4000)))
  private val reverse = port(5000, PerClientTcpReversedForwardingConfigurationImpl(PerClientTcpForwardingAttributes(6000)))
  /**
   * This configuration is not a PerClientTcpConfiguration, so the port's counterpartPortNumber is
   * null.
   */
  private val global = port(8080, object : PortConfiguration.TcpForwarding { override val type = TcpForwardingType.GLOBAL })
  private val ports: List<ForwardedPort> = listOf(direct, reverse, global)

  @Test
  fun creatingPortsStopsAtTheHiddenStringsOfTheManagerAndTheValidator() {
    assertThrows<ExceptionInInitializerError> { service<PortForwardingManager>() }
    // The range check never runs, because the validator's class fails in its static initializer
    // before the method body is entered.
    assertThrows<ExceptionInInitializerError> { ForwardedPortValidator.validatePortInRange(0) }
  }

  @Test
  fun portsOfEachSideAndDirection() {
    with(ForwardedPortsFilter) {
      // The backend side is the target for a direct port and the counterpart for a reversed one.
      // So 3000 finds direct by its target, and 6000 finds reverse by its counterpart.
      assertEquals(listOf(direct), ports.filterBackendForwardedPorts(3000))
      assertEquals(listOf(reverse), ports.filterBackendForwardedPorts(6000))
      // The frontend side is the other way round: 4000 is direct's counterpart, and 5000 is
      // reverse's target.
      assertEquals(listOf(direct), ports.filterFrontendForwardedPorts(4000))
      assertEquals(listOf(reverse), ports.filterFrontendForwardedPorts(5000))
      // 3000 is only direct's backend port, so on the frontend side nothing matches it.
      assertEquals(emptyList<ForwardedPort>(), ports.filterFrontendForwardedPorts(3000))
      // The global port is counted as direct, along with the direct per-client one, and list order
      // is kept.
      assertEquals(listOf(direct, global), ports.filterPortsByDirection(PortDirectionType.DIRECT))
      assertEquals(listOf(reverse), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, 6000))
    }
  }
}
