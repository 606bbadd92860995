package com.intellij.cwm.remote.client

import com.intellij.cwm.remote.client.calls.CloseSessionCall
import com.intellij.cwm.remote.client.calls.ConnectCall
import com.intellij.cwm.remote.client.calls.DisconnectCall
import com.intellij.cwm.remote.client.calls.InfoCall
import com.intellij.cwm.remote.client.calls.OneTimeTokenCall
import com.intellij.cwm.remote.client.calls.SessionCall
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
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
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

// The client stops when its class loads (hidden strings): the jobs are tried up to there, with the calls it sends
// through its base over HTTP to a lobby server on 127.0.0.1.
class RemoteSessionClientTest {
  private val server = LobbyServer()
  private val uri = URI(server.url)
  private val client = object : RemoteClientBase(object : RemoteEndpoint { override fun serverUrl() = server.url }) {}

  @AfterEach
  fun stop() = server.close()

  private fun openSession() = client.execute<SessionResponse>(SessionCall(uri, SessionRequest())).first

  @Test
  fun `client stops where its hidden strings load`() {
    val endpoint = object : TokenBasedEndpoint { override fun serverUrl() = server.url }
    val error = assertThrows<ExceptionInInitializerError> { RemoteSessionClient(endpoint) }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }

  @Test
  fun `connect and disconnect reports reach the lobby as JSON`() {
    val session = openSession()
    val connect = ConnectPayload(session.sessionId, session.sessionKey, Transport("tcp"), "guest-1", IdentityValue("m"), null)
    assertEquals(200, client.execute<EmptyResponse>(ConnectCall(uri, connect)).second)
    val disconnect = DisconnectPayload(session.sessionId, session.sessionKey, Transport("tcp"), 5, "left", "guest-1", null, null)
    client.execute<EmptyResponse>(DisconnectCall(uri, disconnect))
    val (path, body) = server.received[1]
    assertEquals("client/connected" to connect, path to RemoteClientBase.json.decodeFromString<ConnectPayload>(body))
    assertEquals("client/disconnected", server.received[2].first)
  }

  @Test
  fun `session is opened and closed once, then the lobby answers 404`() {
    val ref = openSession().let { SessionRef(it.sessionId, it.sessionKey) }
    client.execute<EmptyResponse>(CloseSessionCall(uri, ref))
    val error = assertThrows<ErrorHttpResponseException> { client.execute<EmptyResponse>(CloseSessionCall(uri, ref)) }
    assertEquals(404 to "no such session", error.responseCode to error.presentableMessage)
  }

  @Test
  fun `server info counts the open sessions`() {
    openSession()
    assertEquals(InfoResponse(1), client.execute<InfoResponse>(InfoCall(uri, InfoRequest())).first)
  }

  @Test
  fun `one-time token is redeemed for a token`() {
    val token = client.execute<TokenResponse>(OneTimeTokenCall(uri, server.issueOneTimeToken())).first.token
    assertEquals(36, token.length)
  }
}
