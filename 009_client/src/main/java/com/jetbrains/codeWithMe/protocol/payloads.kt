package com.jetbrains.codeWithMe.protocol

import kotlinx.serialization.Serializable

/** The transport a client connected over, by its name. */
@Serializable
@JvmInline
value class Transport(val name: String)

/** A client's moniker or user subject. */
@Serializable
@JvmInline
value class IdentityValue(val value: String)

/** A session on the lobby server: its id and the key that proves it. */
@Serializable
data class SessionRef(val sessionId: String, val sessionKey: String)

@Serializable
data class ConnectPayload(val sessionId: String, val sessionKey: String, val transport: Transport, val clientId: String,
                          val clientMoniker: IdentityValue?, val userSubject: IdentityValue?)

@Serializable
data class DisconnectPayload(val sessionId: String, val sessionKey: String, val transport: Transport, val connectionTimeMs: Long,
                             val disconnectReason: String, val clientId: String, val clientMoniker: IdentityValue?,
                             val userSubject: IdentityValue?)

@Serializable
data class LegacyConnectPayload(val transport: Transport, val clientId: String)

@Serializable
data class LegacyDisconnectPayload(val transport: Transport, val connectionTimeMs: Long, val disconnectReason: String, val clientId: String)

/** A request for a new session. */
@Serializable
class SessionRequest

/** The session the server opened. */
@Serializable
data class SessionResponse(val sessionId: String, val sessionKey: String)

/** A request for the server's info. */
@Serializable
class InfoRequest

/** The server's info: the sessions it holds open. */
@Serializable
data class InfoResponse(val sessions: Int)

/** The token a one-time token was redeemed for. */
@Serializable
data class TokenResponse(val token: String)
