package com.intellij.platform.split.connection.transport.channel.frames

import java.nio.ByteBuffer

/**
 * A frame of a connection. Its [buffer] holds it as it goes over the wire: a kind byte, then the frame's fields.
 * The reliable sender and the transport creators use the same frames.
 */
sealed class ConnectionSession(private val kind: Byte) {
  val buffer: ByteBuffer by lazy {
    val fields = fields()
    ByteBuffer.allocate(1 + fields.sumOf { if (it is Int) Int.SIZE_BYTES else (it as ByteArray).size }).apply {
      put(kind)
      fields.forEach { if (it is Int) putInt(it) else put(it as ByteArray) }
      rewind()
    }
  }

  protected abstract fun fields(): List<Any>
}

/** Data numbered by its sender; [confirmed] is the last number the sender has received from the other side. */
class DataFrame(val number: Int, val confirmed: Int, val data: ByteArray) : ConnectionSession(DATA) {
  val size: Int get() = data.size

  fun toAckFrame(): AckFrame = AckFrame(number)

  override fun fields(): List<Any> = listOf(number, confirmed, data)

  override fun toString(): String = "DataFrame(#$number, confirmed $confirmed, $size bytes)"
}

/** Confirms that the data frame [number] arrived. */
class AckFrame(val number: Int) : ConnectionSession(ACK) {
  override fun fields(): List<Any> = listOf(number)

  override fun toString(): String = "AckFrame(#$number)"
}

/** A frame about the connection itself rather than its data. */
sealed class ControlFrame(kind: Byte) : ConnectionSession(kind)

/** Tells whether this side is ready to take the connection. */
class ControlFrameImpl(private val ready: Boolean) : ControlFrame(READY) {
  fun isReady(): Boolean = ready

  override fun fields(): List<Any> = listOf(if (ready) 1 else 0)

  override fun toString(): String = "ControlFrameImpl(ready=$ready)"
}

/** After a reconnection: the last data frame this side received, so that the other side resends what follows it. */
class ResendFrame(val lastReceivedNumber: Int) : ControlFrame(RESEND) {
  override fun fields(): List<Any> = listOf(lastReceivedNumber)

  override fun toString(): String = "ResendFrame(last received #$lastReceivedNumber)"
}

/** A frame of another kind came where [expected] was awaited. */
class ConnectionException(expected: Class<*>, actual: Any) : Exception("${expected.simpleName} expected, got $actual")

private const val DATA: Byte = 0
private const val ACK: Byte = 1
private const val READY: Byte = 2
private const val RESEND: Byte = 3

object FrameFactory {
  /** The frame in [buffer]; null if its kind is unknown. */
  fun read(buffer: ByteBuffer): ConnectionSession? = when (buffer.get()) {
    DATA -> DataFrame(buffer.int, buffer.int, ByteArray(buffer.remaining()).also { buffer.get(it) })
    ACK -> AckFrame(buffer.int)
    READY -> ControlFrameImpl(buffer.int != 0)
    RESEND -> ResendFrame(buffer.int)
    else -> null
  }

  /** The frame that tells the other side of [connection] that this side takes it. */
  @Suppress("UNUSED_PARAMETER")
  fun create(connection: Any): Any = ControlFrameImpl(true)

  /** The frame that asks the other side to resend what followed the data frame [confirmed]. */
  @Suppress("FunctionName")
  fun FrameSession(confirmed: Int): ConnectionSession = ResendFrame(confirmed)
}
