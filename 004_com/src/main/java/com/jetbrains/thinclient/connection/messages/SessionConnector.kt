package com.jetbrains.thinclient.connection.messages

/** Connects a session of the thin client to its host. */
interface SessionConnector {
  suspend fun connect()

  fun getSessionId(): String
}
