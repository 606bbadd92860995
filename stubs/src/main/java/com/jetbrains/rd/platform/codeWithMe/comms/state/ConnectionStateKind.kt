// Stand-in for the host's rd platform: the states a connection to a remote IDE goes through.
package com.jetbrains.rd.platform.codeWithMe.comms.state

sealed class ConnectionStateKind {
  object NotConnected : ConnectionStateKind()
  object Connecting : ConnectionStateKind()
  object Connected : ConnectionStateKind()
  object Declined : ConnectionStateKind()
  object Faulted : ConnectionStateKind()
  object Closed : ConnectionStateKind()
  object Terminated : ConnectionStateKind()

  override fun toString(): String = javaClass.simpleName
}
