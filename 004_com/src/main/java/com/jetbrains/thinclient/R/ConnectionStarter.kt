package com.jetbrains.thinclient.R

import com.jetbrains.thinclient.connection.messages.ThinClientSession
import com.jetbrains.thinclient.link.ConnectionFlowArguments

/** Starts the connection flow of a link. */
internal object ConnectionStarter {
  /** The session to the host of the link; a host that asks for more (auth, another build) answers with a message instead. */
  suspend fun start(arguments: ConnectionFlowArguments): Any = ThinClientSession(arguments.userName, arguments.url)
}
