package com.intellij.cwm.remote.client

import com.jetbrains.codeWithMe.protocol.InfoRequest
import com.jetbrains.codeWithMe.protocol.InfoResponse
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.SessionResponse
import com.jetbrains.codeWithMe.protocol.TokenResponse
import com.jetbrains.codeWithMe.protocol.Transport
import kotlinx.serialization.Serializable
import java.io.IOException
import java.net.URI

/** The lobby server's calls: reports of clients, the session, the server's info and one-time tokens. */
interface RemoteSessionApi {
  fun getUri(): URI

  fun clientConnected(transport: Transport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun clientDisconnected(transport: Transport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                         disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun requestSession(request: SessionRequest): SessionResponse

  fun requestInfo(request: InfoRequest): InfoResponse

  fun closeSession()

  fun redeemOneTimeToken(oneTimeToken: String): TokenResponse
}

/** The answer of a call that returns nothing. */
@Serializable
object EmptyResponse

/** The server does not know the session (it answered 404). */
class SessionNotFoundException(message: String, cause: Throwable) : IOException(message, cause)
