package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/** The host's port-forwarding service: forwards a client's port back to the host, and any other port from the host. */
class BackendPortForwardingManager : PortForwardingManagerImpl() {
  suspend fun tryCreatePort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation,
                            labels: Set<String> = emptySet()): PortForwardingResult? =
    if (isPerClientReversedForwardedPort(configuration)) createReversePort(portNumber, configuration, presentation, labels)
    else createDirectPort(portNumber, configuration, presentation, labels)
}
