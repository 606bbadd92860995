package com.jetbrains.thinclient.R

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.R.R.S.t
import com.intellij.platform.split.connection.R.m
import com.intellij.platform.split.connection.R.s
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.net.URI

/** What a connection of the thin client to its host is made with. */
internal class ConnectionContext(
  val host: HostSession,
  val lifetime: Lifetime,
  val connectionParameters: ConnectionParameters,
  val pingTracker: ProtocolPingTracker,
)

/** How the thin client reaches its host, as usage statistics tell it. */
class ConnectionParameters(val uri: URI, private val clientType: String) {
  /** The kind of connection: the scheme of the link. */
  fun R(): String = uri.scheme

  /** The kind of client. */
  fun L(): String = clientType
}

/** What the thin client's connections report to usage statistics. */
internal class ConnectionStatistics(val sessionInfo: SessionInfo)

internal class SessionInfo(val connectionType: String, val clientType: String)

/** The host as the thin client's session sees it: its name, the client this session is, and the state of its wire. */
internal class HostSession(val name: String, private val clientName: String, private val clientId: ClientId) {
  private val state = Property<m>(s.h)
  private var client: t.Client? = null

  /** The name this client goes by. */
  fun R(): String = clientName

  fun L(): ClientId = clientId

  /** The state of the wire to the host. */
  fun S(): IPropertyView<m> = state

  /** Binds the client the host accepted: its wire is set up, then open unless writing to it failed. */
  fun R(client: t.Client) {
    this.client = client
    state.set(s.h)
    state.set(if (client.output.checkError()) CLOSED else OPEN)
  }

  /** Opens the session on the bound client. */
  fun x() {
    client?.output?.println("OPEN $clientName")
  }

  private companion object {
    val OPEN = m()
    val CLOSED = m()
  }
}
