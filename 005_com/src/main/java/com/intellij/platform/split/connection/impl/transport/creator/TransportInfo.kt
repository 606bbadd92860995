package com.intellij.platform.split.connection.impl.transport.creator

import com.intellij.platform.split.connection.R.ClosedState
import com.intellij.platform.split.connection.R.ConnectionState
import com.intellij.platform.split.connection.R.EmptyState
import com.intellij.platform.split.connection.R.FaultedState
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.reliable.transport.DelayPinger
import com.intellij.platform.split.connection.transport.channel.FrameEndpoint
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.atomic.AtomicInteger

/** A transport a creator made: its frame endpoint, the session over it, and the model of its wire. */
class TransportInfo(
  @get:JvmName("name") val name: String,
  private val transportType: TransportType,
  private val connection: FrameEndpoint,
  val session: DelayPinger,
) {
  private val sessionHolder = SessionHolder()
  private var attempt = 0

  val pinger: DelayPinger get() = session

  val wireModel: WireModel = WireModel(ProtocolModel(this))

  init {
    session.lifetime.onTermination {
      wireModel.protocolModel.connected.set(false)
      wireModel.protocolModel.connectionStatus.set(FaultedState)
    }
  }

  fun getName(): String = name

  fun getTransportType(): TransportType = transportType

  fun getConnection(): FrameEndpoint = connection

  fun getSessionHolder(): SessionHolder = sessionHolder

  /** Marks the transport as the one of the given connection attempt. */
  fun bind(attempt: Int) {
    this.attempt = attempt
  }

  /** The first control frame of the other side. */
  suspend fun awaitTransport(): ControlFrame? = session.receiveControlFrame()

  override fun toString(): String = "$name ($transportType, attempt $attempt)"

  /** Takes the transport: tells the other side with [frame], and the wire is connected. */
  inner class SessionHolder {
    fun attach(frame: ConnectionSession) {
      session.send(frame)
      wireModel.protocolModel.connectionStatus.set(ClosedState)
      wireModel.protocolModel.connected.set(true)
    }
  }

  class WireModel(val protocolModel: ProtocolModel)

  class ProtocolModel(val transportInfo: TransportInfo?) {
    val connectionStatus = Property<ConnectionState>(EmptyState)
    val connected = Property(false)
  }

  companion object {
    private val ids = AtomicInteger()

    /** The id of the next connection attempt. */
    @JvmStatic
    fun nextId(): Int = ids.get()

    @JvmStatic
    fun recordId(id: Int) = ids.set(id)
  }
}
