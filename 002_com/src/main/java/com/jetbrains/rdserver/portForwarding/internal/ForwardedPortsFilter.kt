package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
  private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

  /**
   * Filters ports by the given direction.
   */
  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  /**
   * Returns global and per-client direct ports.
   */
  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    return this.filter { port ->
      isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration)
    }
  }

  /** Returns per-client reverse ports. */
  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    return this.filter { port ->
      isPerClientReversedForwardedPort(port.configuration)
    }
  }

  /**
   * Filters ports of the given direction by [ForwardedPort.targetPortNumber].
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
        PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
        PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  /**
   * Filters ports of the given direction by [ForwardedPort.counterpartPortNumber].
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * Returns forwarded ports of the backend side by the port number taken from the [ForwardedPort.targetPortNumber]
   * if the port is direct and from [ForwardedPort.counterpartPortNumber] if the port is reversed.
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
  }

  /**
   * Returns forwarded ports of the frontend side by the port number taken from the [ForwardedPort.counterpartPortNumber]
   * if the port is direct and from [ForwardedPort.targetPortNumber] if the port is reversed.
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    return this.filter { port ->
      (isGlobalForwardedPort(port.configuration) && port.targetPortNumber == targetPortNumber) ||
        (isPerClientDirectForwardedPort(port.configuration) && port.targetPortNumber == targetPortNumber)
    }
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    return this.filter { port ->
      (isGlobalForwardedPort(port.configuration) && port.counterpartPortNumber == counterpartPortNumber) ||
        (isPerClientDirectForwardedPort(port.configuration) && port.counterpartPortNumber == counterpartPortNumber)
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    return this.filter { port ->
      val isReversePort = isPerClientReversedForwardedPort(port.configuration)
      isReversePort && port.targetPortNumber == targetPortNumber
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    return this.filter { port ->
      val isReversePort = isPerClientReversedForwardedPort(port.configuration)
      isReversePort && port.counterpartPortNumber == counterpartPortNumber
    }
  }
}
