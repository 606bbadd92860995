package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType

/** The port on the other side that a per-client port asks for. */
class PerClientTcpForwardingAttributes(val preferredPortNumber: Int)

/** A port forwarded for one client: from the host to the client's [attributes] port, or back for a reversed one. */
sealed class PerClientTcpConfiguration(val attributes: PerClientTcpForwardingAttributes, override val type: TcpForwardingType) :
  PortConfiguration.TcpForwarding

class PerClientTcpForwardingConfigurationImpl(attributes: PerClientTcpForwardingAttributes) :
  PerClientTcpConfiguration(attributes, TcpForwardingType.PER_CLIENT_DIRECT)

class PerClientTcpReversedForwardingConfigurationImpl(attributes: PerClientTcpForwardingAttributes) :
  PerClientTcpConfiguration(attributes, TcpForwardingType.PER_CLIENT_REVERSED)
