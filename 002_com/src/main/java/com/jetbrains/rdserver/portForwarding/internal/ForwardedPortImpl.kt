package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpConfiguration

/** A forwarded port; a per-client one leads to the port its configuration asks for, a global one to none yet. */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  override val counterpartPortNumber: Int? = (configuration as? PerClientTcpConfiguration)?.attributes?.preferredPortNumber

  /** False once the port is removed. */
  var isValid: Boolean = true
    private set

  fun setValid(valid: Boolean) {
    isValid = valid
  }

  override fun toString() = "ForwardedPort($targetPortNumber -> $counterpartPortNumber, $configuration)"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}
