package com.jetbrains.thinclient.R

/** What the thin client tells the host in its handshake unless told otherwise. */
internal object HandshakeDefaults {
  private const val PROTOCOL_VERSION = 1

  fun current(): Arguments = Arguments(PROTOCOL_VERSION)

  class Arguments(private val protocolVersion: Int) {
    fun R(): String = "protocol=$protocolVersion"
  }
}
