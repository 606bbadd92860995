package com.jetbrains.thinclient.R

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket

/** Makes the transport to the host that a client state points at. */
internal object TransportFactory {
  /** Connects to the host of [state]'s link (through [proxy], if any); the transport closes when [lifetime] ends. */
  suspend fun createTransport(lifetime: Lifetime, state: ClientState, proxy: Proxy?): Transport = withContext(Dispatchers.IO) {
    val socket = Socket(proxy ?: Proxy.NO_PROXY)
    lifetime.onTermination { socket.close() }
    socket.connect(InetSocketAddress(state.uri.host, state.uri.port))
    Transport(socket)
  }

  class Transport(private val socket: Socket) {
    /** The wire the client's protocol runs on. */
    fun R(): Socket = socket
  }
}
