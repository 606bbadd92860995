package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** A row of the Port Forwarding tab: a forwarded port as the user sees and edits it. */
abstract class ForwardedPortUiData(port: ForwardedPort?) {
  val forwardedPortProperty: IProperty<ForwardedPort?> = Property(port)

  /** The port on the host (on the client for a reversed port). */
  val remotePortValueProperty: IProperty<String> = Property(port?.targetPortNumber?.toString().orEmpty())

  /** Where it is reached from the other side: a port number, or the URL an exposed port has. */
  val localPortValueProperty: IProperty<String> =
    Property((port?.configuration as? PortConfiguration.UrlExposure)?.exposedUrl ?: port?.counterpartPortNumber?.toString().orEmpty())

  val nameProperty: IProperty<String> = Property(port?.presentation?.name.orEmpty())
  val descriptionProperty: IProperty<String> = Property(port?.presentation?.description.orEmpty())
  val tooltipProperty: IProperty<String?> = Property(null)
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)

  /** The state of the socket that listens for the port; an exposed port has none. */
  open val statusProperty: ForwardedPortStatus? = ForwardedPortStatus()

  val name: String? get() = nameProperty.value

  fun updateStateDependentData(state: ServerSocketPortState) {
    statusProperty?.state?.set(state)
  }
}

class ForwardedPortStatus {
  val state: IProperty<ServerSocketPortState?> = Property(null)
  val icon: IProperty<Icon?> = Property(null)
}

class ForwardedDirectPortUiData(port: ForwardedPort?) : ForwardedPortUiData(port)

class ForwardedReversePortUiData(port: ForwardedPort?) : ForwardedPortUiData(port)

class ForwardedExposedPortUiData(port: ForwardedPort?) : ForwardedPortUiData(port) {
  override val statusProperty: ForwardedPortStatus? get() = null
}

object ForwardPortUiDataFactory {
  fun createUiDataFromForwardedPort(@Suppress("UNUSED_PARAMETER") lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData =
    when {
      isPerClientReversedForwardedPort(port.configuration) -> ForwardedReversePortUiData(port)
      isExposedPort(port.configuration) -> ForwardedExposedPortUiData(port)
      else -> ForwardedDirectPortUiData(port)
    }
}
