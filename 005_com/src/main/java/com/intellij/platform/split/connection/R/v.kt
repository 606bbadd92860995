package com.intellij.platform.split.connection.R

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/** A wire by which a client reaches the host: its channel, while the wire has one. */
class v(private val channel: Channel?) {
  fun R(): Channel? = channel

  /** The channel of a wire, known by its id: the state of its connection, and its acceptance once there is one. */
  class Channel(private val id: String) {
    val state = Property<m>(s.h)
    var acceptance: Acceptance? = null

    fun R(): Acceptance? = acceptance

    fun advise(lifetime: Lifetime, handler: (m) -> Unit) = state.advise(lifetime, handler)

    override fun toString() = id
  }

  /** Whether the client on the wire was accepted; null until it is known. */
  class Acceptance(private val accepted: Boolean?) {
    fun R(): Boolean? = accepted
  }
}
