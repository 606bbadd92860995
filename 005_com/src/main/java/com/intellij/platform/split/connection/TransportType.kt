package com.intellij.platform.split.connection

/** The kinds of transport a connection can go over: a stream socket, QUIC over UDP, or relayed through a TURN server. */
enum class TransportType {
  TCP, QUIC, TURN;

  /** The id of the type in logs and statistics. */
  fun getStringId(): String = name.lowercase()
}
