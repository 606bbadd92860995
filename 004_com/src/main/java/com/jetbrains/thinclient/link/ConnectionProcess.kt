/*
 * Runs one connection of the thin client. The session is connected first. Then, in a scope tied to
 * its own nested lifetime, the host session and connection manager are built for the current link,
 * and two coroutines are launched. One feeds the session every change of the link. The other is
 * started by stateForwardLambda with the manager and the state flow. The scope returns only once
 * both finish or are cancelled.
 */
package com.jetbrains.thinclient.link

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.R.ClientState
import com.jetbrains.thinclient.R.ConnectionContext
import com.jetbrains.thinclient.R.ConnectionParameters
import com.jetbrains.thinclient.R.HostSession
import com.jetbrains.thinclient.R.ThinClientConnectionManager
import com.jetbrains.thinclient.R.stateForwardLambda
import com.jetbrains.thinclient.connection.messages.ThinClientSession
import com.jetbrains.thinclient.core.ClientIdProvider
import com.jetbrains.thinclient.core.ConnectionInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** How the thin client came to connect, as usage statistics tell it: by a link. */
internal val remDevLinkFlowType: String = "link"

/** Connects [session] and keeps the client connected to the target that [state] follows, until cancelled. */
internal suspend fun runConnectionProcess(loop: LinkConnectionLoop, state: MutableStateFlow<ClientState>, session: ThinClientSession) {
  session.connect()
  val lifetime = Lifetime.Eternal.createNested()
  try {
    coroutineScope {
      // Only the link held at this moment names the host. Later links reach the session through
      // the mapped flow alone.
      val uri = state.value.uri
      val host = HostSession(uri.host, loop.userName, ClientId(ClientIdProvider.getClientId()))
      val manager = ThinClientConnectionManager(ConnectionContext(host, lifetime, ConnectionParameters(uri, "ThinClient"), ProtocolPingTracker()))
      launch { session.connect(state.map { ConnectionInfo(it.uri) }.stateIn(this), loop.userName) }
      launch(block = stateForwardLambda(manager, state))
    }
  }
  finally {
    // Ends whatever is bound to the lifetime, such as the transport's socket, even when the scope
    // fails or is cancelled.
    lifetime.terminate()
  }
}
