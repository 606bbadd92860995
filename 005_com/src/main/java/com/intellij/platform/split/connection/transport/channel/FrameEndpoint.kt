package com.intellij.platform.split.connection.transport.channel

import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.intellij.platform.split.connection.transport.endpoint.Endpoint
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow

/** An end of a connection that writes frames, and reads them by pull ([read]) or push ([subscribe]). */
interface FrameEndpoint : Endpoint {
  fun write(frame: ConnectionSession)

  fun subscribe(lifetime: Lifetime, filter: (ConnectionSession) -> Boolean, handler: (ConnectionSession) -> Unit)

  fun subscribe(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun close()

  suspend fun read(): ControlFrame

  fun start()
}

class NamedFlow<T>(val name: String, val flow: MutableSharedFlow<T>)

class NamedChannel<T>(val name: String, val channel: Channel<T>) {
  fun sendChannel(): SendChannel<T> = channel
}

/** Switches of the frame channel's read loop. */
object FeatureFlags {
  /** Whether the read loop stops at the end of its input and reports its failures: it does. */
  @JvmStatic
  fun isEnabled(): Boolean = true
}
