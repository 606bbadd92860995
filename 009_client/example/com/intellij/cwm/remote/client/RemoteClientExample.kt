package com.intellij.cwm.remote.client

import com.intellij.cwm.remote.client.calls.CloseSessionCall
import com.intellij.cwm.remote.client.calls.ConnectCall
import com.intellij.cwm.remote.client.calls.DisconnectCall
import com.intellij.cwm.remote.client.calls.InfoCall
import com.intellij.cwm.remote.client.calls.OneTimeTokenCall
import com.intellij.cwm.remote.client.calls.SessionCall
import com.jetbrains.codeWithMe.protocol.ConnectPayload
import com.jetbrains.codeWithMe.protocol.DisconnectPayload
import com.jetbrains.codeWithMe.protocol.IdentityValue
import com.jetbrains.codeWithMe.protocol.InfoRequest
import com.jetbrains.codeWithMe.protocol.InfoResponse
import com.jetbrains.codeWithMe.protocol.SessionRef
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.SessionResponse
import com.jetbrains.codeWithMe.protocol.TokenResponse
import com.jetbrains.codeWithMe.protocol.Transport
import lobby.LobbyServer
import java.net.URI

/**
 * The lobby client against a lobby server on this machine (the stand-in, on a free port of 127.0.0.1). The client
 * itself (`RemoteSessionClient`) stops when its class loads (hidden strings): the example tells so, then sends the
 * calls the client sends through the client base and prints the server's answers and what it received.
 */
object RemoteClientExample {
  @JvmStatic
  fun main(args: Array<String>) = LobbyServer().use { server ->
    val rest = args.drop(1)
    val uri = URI(server.url)
    val client = object : RemoteClientBase(object : RemoteEndpoint { override fun serverUrl() = server.url }) {}
    val session by lazy { client.execute<SessionResponse>(SessionCall(uri, SessionRequest())).first }
    val endpoint = object : SessionBasedEndpoint, TokenBasedEndpoint {
      override fun serverUrl() = server.url
      override fun sessionId() = session.sessionId
      override fun sessionKey() = session.sessionKey
    }
    println("lobby: ${server.url}")
    println("client: " + runCatching { RemoteSessionClient(endpoint) }.fold({ "created" }, { "failed: $it" }))
    fun send(what: String, call: () -> Any?) = println("$what: " + runCatching(call).getOrElse { "failed: $it" })
    when (args.firstOrNull()) {
      // TRANSPORT CLIENT-ID [MONIKER [SUBJECT]]: a client connects over TRANSPORT and leaves after a second
      "report" -> {
        val transport = Transport(rest[0])
        val moniker = rest.getOrNull(2)?.let(::IdentityValue)
        val subject = rest.getOrNull(3)?.let(::IdentityValue)
        send("connected") { client.execute<EmptyResponse>(ConnectCall(uri, ConnectPayload(endpoint.sessionId(), endpoint.sessionKey(), transport, rest[1], moniker, subject))).second }
        send("disconnected") { client.execute<EmptyResponse>(DisconnectCall(uri, DisconnectPayload(endpoint.sessionId(), endpoint.sessionKey(), transport, 1000, "left", rest[1], moniker, subject))).second }
        send("unknown session") { client.execute<EmptyResponse>(ConnectCall(uri, ConnectPayload("none", "none", transport, rest[1], moniker, subject))) }
      }
      // requests a session and closes it, then closes it again
      "session" -> {
        send("session") { session }
        repeat(2) { send("close") { client.execute<EmptyResponse>(CloseSessionCall(uri, SessionRef(endpoint.sessionId(), endpoint.sessionKey()))).second } }
      }
      // [SESSIONS]: the server's info once SESSIONS sessions are open
      "info" -> {
        repeat(rest.firstOrNull()?.toInt() ?: 0) { client.execute<SessionResponse>(SessionCall(uri, SessionRequest())) }
        send("info") { client.execute<InfoResponse>(InfoCall(uri, InfoRequest())).first }
      }
      // [TOKEN]: redeems TOKEN, or a one-time token the server issued, twice
      "token" -> {
        val token = rest.firstOrNull() ?: server.issueOneTimeToken()
        repeat(2) { send("redeem $token") { client.execute<TokenResponse>(OneTimeTokenCall(uri, token)).first } }
      }
    }
    server.received.forEach { (path, body) -> println("lobby received /$path $body") }
  }
}
