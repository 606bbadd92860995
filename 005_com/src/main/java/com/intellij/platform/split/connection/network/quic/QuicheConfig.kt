/*
 * Builds a client configuration in native memory and writes socket addresses in the native layout
 * that quiche_connect takes. The config is created on construction, which loads the library if
 * needed. Its pointer from getPointer is what the connect call receives.
 */
package com.intellij.platform.split.connection.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.time.Duration

/** A configuration of the native QUIC library for a client connection. */
internal class QuicheConfig {
  private val config: Pointer = Quiche.INSTANCE.library.quiche_config_new(QUIC_VERSION)

  fun setCommonSensibleOptions(idleTimeout: Duration) {
    val library = Quiche.INSTANCE.library
    library.quiche_config_set_max_idle_timeout(config, idleTimeout.toMillis())
    // Sets the starting flow-control limits: 10,000,000 bytes for the whole connection, 1,000,000
    // per locally opened bidirectional stream, and up to 100 bidirectional streams.
    library.quiche_config_set_initial_max_data(config, 10_000_000)
    library.quiche_config_set_initial_max_stream_data_bidi_local(config, 1_000_000)
    library.quiche_config_set_initial_max_streams_bidi(config, 100)
  }

  /** The application protocols, each prefixed by its length as the library takes them. */
  fun setSupportedProtocols(vararg protocols: String) {
    // For example, "ab" and "xyz" become the bytes 2 a b 3 x y z.
    val wire = protocols.flatMap { listOf(it.length.toByte()) + it.toByteArray().toList() }.toByteArray()
    QuicheCommon.INSTANCE.assertQuicheError("quiche_config_set_application_protos",
      Quiche.INSTANCE.library.quiche_config_set_application_protos(config, wire, NativeSize(wire.size.toLong())).toLong())
  }

  fun getPointer(): Pointer = config

  private companion object {
    const val QUIC_VERSION = 1
  }
}

/** A socket address in native memory (sockaddr_in or sockaddr_in6 of Linux). */
internal class QuicheSockAddr(address: InetSocketAddress) {
  private val ip = address.address.address
  private val length = if (address.address is Inet4Address) 16 else 28

  val quicheSockAddr: Pointer = Memory(length.toLong()).apply {
    clear()
    setShort(0, (if (ip.size == 4) 2 else 10).toShort())
    // The port is written in network byte order, so 3478 gives byte 2 = 0x0D and byte 3 = 0x96.
    setByte(2, (address.port shr 8).toByte())
    setByte(3, address.port.toByte())
    write(if (ip.size == 4) 4 else 8, ip, 0, ip.size)
  }

  val nativeSize: NativeSize = NativeSize(length.toLong())

  fun size(): Int = length
}

internal val InetSocketAddress.quicheSockAddr: QuicheSockAddr get() = QuicheSockAddr(this)
