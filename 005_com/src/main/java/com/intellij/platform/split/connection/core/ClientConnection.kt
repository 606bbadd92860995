package com.intellij.platform.split.connection.core

import com.intellij.platform.split.connection.core.model.info.SplitConnection
import com.jetbrains.rd.util.reactive.IPropertyView

/** A client's connection to the host: what it goes over, and its state. */
interface ClientConnection {
  /** The connection it goes over; none before it is made. */
  fun connectionInfo(): SplitConnection?

  fun state(): IPropertyView<ClientConnectionState>
}

/** The state of a client's connection. */
abstract class ClientConnectionState

/** A connection that has ended. */
class ConnectionClosed(val reason: String?) : ClientConnectionState()
