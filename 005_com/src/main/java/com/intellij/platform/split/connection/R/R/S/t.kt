package com.intellij.platform.split.connection.R.R.S

import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.BufferedReader
import java.io.PrintWriter
import java.net.Socket

/** The client side of a protocol: a wire to the host, given by [R], closed when [lifetime] ends. */
class t(private val lifetime: Lifetime) {
  private var wire: Socket? = null

  fun R(protocol: Socket) {
    wire = protocol
    lifetime.onTermination { protocol.close() }
  }

  /** The client of this protocol while [clientLifetime] lives. */
  fun R(clientLifetime: Lifetime): Client = Client(checkNotNull(wire) { "no wire" }, clientLifetime)

  class Client(private val socket: Socket, lifetime: Lifetime) {
    val name: String = socket.remoteSocketAddress.toString()
    val input: BufferedReader = socket.getInputStream().bufferedReader()
    val output = PrintWriter(socket.getOutputStream(), true)

    init {
      lifetime.onTermination { socket.close() }
    }

    /** The wire of this client. */
    fun R(): Wire = Wire(socket)
  }

  class Wire(private val socket: Socket) {
    /** Closes the wire. */
    fun x() = socket.close()
  }
}
