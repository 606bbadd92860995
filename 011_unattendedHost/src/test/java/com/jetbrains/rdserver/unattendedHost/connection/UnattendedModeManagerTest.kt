/*
 * Checks that the unattended-mode manager binds a listening socket where asked and keeps that
 * binding when asked again with FixedPort(0). It also checks that asking for another address and
 * port makes a new binding and closes the old socket. A second test fixes how strings read as
 * nullable booleans.
 */
package com.jetbrains.rdserver.unattendedHost.connection

import com.jetbrains.rdserver.ports.ExplicitPort
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl.Companion.toBooleanWithNumerics
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

class UnattendedModeManagerTest {
  private val loopback = InetAddress.getLoopbackAddress()

  @Test
  fun `listens on the address and port asked for, keeps them when asked again, moves when asked for others`() {
    val manager = UnattendedModeManagerImpl()
    val first = manager.initUnattendedMode(loopback, ExplicitPort(0))
    // Connecting shows the returned socket really accepts on the port it reports.
    Socket(loopback, first.address.second).close()
    assertEquals("tcp://${loopback.hostAddress}:${first.address.second}", manager.remoteDevDirectLink())
    // Asking again for the loopback address with FixedPort(0) must return the existing binding
    // object, not a new one.
    assertSame(first, manager.initUnattendedMode(loopback, FixedPort(0)))

    // Binding port 0 lets the system choose a port, and closing it at once leaves a port that is
    // probably free to ask for.
    val free = ServerSocket(0).use { it.localPort }
    val moved = manager.initUnattendedMode(null, ExplicitPort(free))
    assertNotSame(first, moved)
    assertTrue(first.socket.isClosed)
    assertEquals(free, moved.address.second)
    moved.socket.close()
  }

  @Test
  fun `booleans in words or numbers`() {
    // Upper-case TRUE reads as true, "2" as true and "0" as false, while "yes" or null give null.
    assertEquals(listOf(true, false, true, false, null, null),
                 listOf("TRUE", "false", "2", "0", "yes", null).map { it.toBooleanWithNumerics() })
  }
}
