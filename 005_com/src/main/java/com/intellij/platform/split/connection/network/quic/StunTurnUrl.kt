/*
 * Describes a STUN or TURN server address; a missing port falls back to 3478, so toString of
 * (TURN, "h") is turn:h:3478.
 */
package com.intellij.platform.split.connection.network.quic

/** A STUN or TURN server: `stun:HOST[:PORT]` or `turn:HOST[:PORT]`. */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  val portNotNull: Int get() = port ?: DEFAULT_PORT

  enum class Protocol { STUN, TURN }

  override fun toString(): String = "${protocol.name.lowercase()}:$host:$portNotNull"

  companion object {
    const val DEFAULT_PORT = 3478
  }
}
