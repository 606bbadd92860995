// Stand-in for the host's rd platform: reading and writing whole buffers, and message-bus subscriptions bound to a lifetime.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel

/** The remaining bytes, leaving the buffer's position as it is. */
fun ByteBuffer.copyRemaining(): ByteArray = ByteArray(remaining()).also { duplicate().get(it) }

/** Reads until [buffer] is full; false if the channel ends first. */
fun ByteChannel.readAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) if (read(buffer) < 0) return false
  return true
}

/** Writes all of [buffer]; false if the channel is closed. */
fun ByteChannel.writeAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (!isOpen) return false
    write(buffer)
  }
  return true
}

fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, handler: L) {
  connect(lifetime.createNestedDisposable()).subscribe(topic, handler)
}
