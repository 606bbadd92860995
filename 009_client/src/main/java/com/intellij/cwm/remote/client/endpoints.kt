package com.intellij.cwm.remote.client

/** A server the remote clients talk to, by its URL. */
interface RemoteEndpoint {
  fun serverUrl(): String
}

/** The lobby server a session is requested from and reported to. */
interface SessionEndpoint : RemoteEndpoint

/** A lobby endpoint of an open session: the session's id and the key that proves it. */
interface SessionBasedEndpoint : SessionEndpoint {
  fun sessionId(): String

  fun sessionKey(): String
}

/** A lobby endpoint that redeems one-time tokens. */
interface TokenBasedEndpoint : SessionEndpoint
