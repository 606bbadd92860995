/*
 * Drives the thin client's connection path, from the starter down to the connection manager and
 * its reconnect loop, and checks how far each step gets before a class fails to initialize. The
 * start test also checks what the steps before that failure leave behind, namely the saved new-UI
 * choice. The link is a loopback TCP URI.
 */
package com.jetbrains.thinclient.link

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.ExperimentalUI
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.R.ConnectionContext
import com.jetbrains.thinclient.R.ConnectionParameters
import com.jetbrains.thinclient.R.ConnectionStarter
import com.jetbrains.thinclient.R.HostSession
import com.jetbrains.thinclient.R.ThinClientConnectionManager
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.starter.ThinClientStarterBase
import com.jetbrains.thinclient.starter.connectAndOpenProjectStep
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

class ConnectionTest {
  private val link = URI("tcp://127.0.0.1:5990")

  @Test
  fun `start stores the new-UI choice, then follows the link up to the hidden strings of its collector`() = runBlocking {
    val starter = ThinClientStarterBase()
    // The arguments mimic a command line: the starter's name, then the link. The inner runBlocking
    // is there because assertThrows takes a non-suspend block.
    assertThrows<ExceptionInInitializerError> { runBlocking { starter.start(listOf("ThinClientStarterBase", link.toString())) } }
    // Although start throws, the flag is already cleared and the new-UI choice saved, so these
    // steps run before the failing one.
    assertFalse(starter.needsToStoreNewUiInStart)
    assertEquals(ExperimentalUI.isNewUI(), ExperimentalUI.getInstance().savedValue)
  }

  @Test
  fun `new-UI step clears the flag`() = runBlocking {
    val starter = ThinClientStarterBase()
    // Only this step runs, on the test's own coroutine scope, and it completes without throwing.
    starter.connectAndOpenProjectStep(this)
    assertFalse(starter.needsToStoreNewUiInStart)
  }

  @Test
  fun `session connect stops at the session's hidden strings`() {
    assertThrows<ExceptionInInitializerError> { runBlocking { ConnectionStarter.start(ConnectionFlowArguments("user", link)) } }
  }

  @Test
  fun `connection manager (connect, handshake, reconnect) stops at its hidden strings`() {
    val context = ConnectionContext(HostSession("host", "user", ClientId("client")), Lifetime.Eternal, ConnectionParameters(link, "ThinClient"), ProtocolPingTracker())
    assertThrows<ExceptionInInitializerError> { ThinClientConnectionManager(context) }
    // Class.forName initializes the class by default, so loading the reconnect loop is enough to
    // trigger its failure.
    assertThrows<ExceptionInInitializerError> { Class.forName("com.jetbrains.thinclient.R.ReconnectLoop") }
  }
}
