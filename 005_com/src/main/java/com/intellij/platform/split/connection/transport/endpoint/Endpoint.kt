package com.intellij.platform.split.connection.transport.endpoint

/** One end of a transport, named in logs (Java-style accessor). */
interface Endpoint {
  fun getName(): String
}
