package com.intellij.platform.split.connection.core.remote

import com.intellij.platform.split.connection.core.ClientConnection

/** The connection of a client on another machine, with the end it connected from. */
interface RemoteClientConnection : ClientConnection {
  fun endpoint(): Endpoint?

  interface Endpoint {
    /** What the client told of itself when it connected. */
    fun clientModel(): Any?
  }
}
