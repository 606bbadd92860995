package com.intellij.platform.split.connection.client.wire.registry

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.impl.transport.creator.TransportInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The wire of a client, as the registry keeps it: used last at [lastUsed] (epoch millis), or not in use (null). */
class WireEntry(val state: State) {
  @Volatile
  var lastUsed: Long? = null

  override fun toString(): String = "WireEntry(${state.session.description}, last used $lastUsed)"

  /** The session on the wire and the channel it goes over; closing it ends the channel. */
  class State(val session: Session, val channel: Channel) {
    fun close(removedEntry: WireEntry?) {
      channel.lifetime.terminate()
    }
  }

  class Session(val clientId: ClientId, val name: String, val transportInfo: TransportInfo?) {
    val description: String get() = "$name of ${clientId.value}"

    /** The memory the session holds on to, in bytes. */
    @Volatile
    var totalRetainedSize: Long = 0
  }

  class Channel(val lifetime: LifetimeDefinition)
}
