package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.util.reactive.Property

/** The state of the thin client's connection, as its UI shows it. */
object ConnectionStates {
  val current = State()

  class State {
    val kind = Property<ConnectionStateKind>(ConnectionStateKind.NotConnected)

    fun update(newKind: ConnectionStateKind) = kind.set(newKind)
  }
}
