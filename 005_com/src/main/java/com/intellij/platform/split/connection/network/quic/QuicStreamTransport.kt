package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.R.ConnectionState
import com.intellij.platform.split.connection.R.ObservableProperty
import java.util.concurrent.BlockingDeque

/** A transport over one QUIC stream: bytes to send and received bytes go through queues, its thread waits on [wakeupQueue]. */
internal abstract class QuicStreamTransport {
  abstract val name: String
  abstract val connected: ObservableProperty
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>

  companion object {
    val logger: Logger = Logger.getInstance(QuicStreamTransport::class.java)

    fun change(old: ConnectionState?, new: ConnectionState): String = "QUIC connection state: $old -> $new"
  }
}

class QuicTimeoutException(message: String) : Exception(message)
