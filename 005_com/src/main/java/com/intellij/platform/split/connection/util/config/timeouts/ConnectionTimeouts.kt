package com.intellij.platform.split.connection.util.config.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How long a transport may take to be created, and to be attached once created. */
object ConnectionTimeouts {
  private val transportCreationTimeout = Timeout(30.seconds)
  private val transportAttachTimeout = Timeout(10.seconds)

  @JvmStatic
  fun getTransportCreationTimeout(): Timeout = transportCreationTimeout

  @JvmStatic
  fun getTransportAttachTimeout(): Timeout = transportAttachTimeout

  class Timeout(@Volatile private var current: Duration) {
    fun getValue(): Duration = current

    fun setValue(value: Duration) {
      current = value
    }
  }
}
