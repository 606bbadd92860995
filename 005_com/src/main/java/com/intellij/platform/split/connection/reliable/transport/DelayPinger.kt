package com.intellij.platform.split.connection.reliable.transport

import com.intellij.platform.split.connection.transport.channel.FrameEndpoint
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlin.time.Duration

/**
 * The session over a transport's frame endpoint while [lifetime] lives: sends frames, receives control frames, and can
 * hold each sent frame back by a delay, to emulate a slower network.
 */
class DelayPinger(val lifetime: Lifetime, private val endpoint: FrameEndpoint) {
  @Volatile
  private var delay: Duration = Duration.ZERO

  val isActive: Boolean get() = lifetime.isAlive

  fun applyDelay(delay: Duration) {
    this.delay = delay
  }

  fun send(frame: ConnectionSession) {
    if (delay.isPositive()) Thread.sleep(delay.inWholeMilliseconds)
    endpoint.write(frame)
  }

  suspend fun receiveControlFrame(): ControlFrame = endpoint.read()
}
