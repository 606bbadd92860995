package com.intellij.platform.split.connection.transport.common

/** One end of a transport, named in logs. */
interface Endpoint {
  val name: String
}
