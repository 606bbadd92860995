package com.intellij.platform.split.connection.R.R.k

import java.util.concurrent.atomic.AtomicLong

/** The wire statistics of one entity: bytes and messages it received and sent. */
class k {
  val bytesReceived = AtomicLong()
  val bytesSent = AtomicLong()
  val messagesReceived = AtomicLong()
  val messagesSent = AtomicLong()
}
