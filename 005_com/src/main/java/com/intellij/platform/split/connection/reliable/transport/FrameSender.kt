package com.intellij.platform.split.connection.reliable.transport

/** Sends frames of a session; named in logs. */
interface FrameSender {
  val name: String
}
