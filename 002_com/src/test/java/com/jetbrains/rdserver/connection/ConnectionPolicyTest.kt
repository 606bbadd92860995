/*
 * Exercises ConnectionPolicy's handshake decision, the guest count held by open sessions, and the
 * default project kept for a client. The decide helper gives the policy a fresh future and blocks
 * on it, so each assertion reads the HandshakeState the policy completes it with. A
 * LifetimeDefinition stands for the connection: while it lives, its session or project counts, and
 * terminate() releases it. The handshake, connect and SessionStartup paths are only pinned to fail
 * with ExceptionInInitializerError, which means a class they load throws from its static
 * initializer.
 */
package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.split.connection.R.R.S.S
import com.intellij.platform.split.connection.R.R.T
import com.intellij.platform.split.connection.R.S.R.O
import com.intellij.platform.split.connection.R.v
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.R.HandshakeState
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

class ConnectionPolicyTest {
  private val client = ClientInfo("guest", "guest-1")
  private val wire = v(v.Channel("wire-1"))

  /**
   * get() has no timeout, so a policy that never completes the future hangs the test instead of
   * failing it.
   */
  private fun ConnectionPolicy.decide(): HandshakeState =
    CompletableFuture<HandshakeState>().also { askForConfirmationIfNeeded(client.name, client, wire, it) }.get()

  private fun session() = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))

  @Test
  fun aWireHandshakeStopsAtItsHiddenStrings() {
    assertThrows<ExceptionInInitializerError> { ConnectionPolicy(1, false, false) { _, _ -> true }.handshake(wire, client) }
  }

  @Test
  fun theHostAcceptsDeclinesLimitsGuestsAndAsksForAPassword() {
    // The rows show how the arguments combine. With the third argument false, the callback's
    // answer is ignored: row two accepts although the callback says no. With it true, a no gives
    // USER_DECLINED. A true second argument turns an accepted guest into PASSWORD_REQUESTED. A
    // first argument of 0 gives GUEST_LIMIT_REACHED even with a password set, so the limit wins
    // over the password.
    assertEquals(HandshakeState.ACCEPTED, ConnectionPolicy(1, false, true) { _, _ -> true }.decide())
    assertEquals(HandshakeState.ACCEPTED, ConnectionPolicy(1, false, false) { _, _ -> false }.decide())
    assertEquals(HandshakeState.USER_DECLINED, ConnectionPolicy(1, false, true) { _, _ -> false }.decide())
    assertEquals(HandshakeState.PASSWORD_REQUESTED, ConnectionPolicy(1, true, true) { _, _ -> true }.decide())
    assertEquals(HandshakeState.GUEST_LIMIT_REACHED, ConnectionPolicy(0, true, true) { _, _ -> true }.decide())
  }

  @Test
  fun aTracedConnectStopsAtItsHiddenStrings() {
    val policy = ConnectionPolicy(1, false, false) { _, _ -> true }
    assertThrows<ExceptionInInitializerError> {
      policy.connect(Lifetime.Eternal, TransportType.TCP, { S { T { O() } } }, false, Continuation<Unit>(EmptyCoroutineContext) {})
    }
  }

  @Test
  fun anOpenSessionCountsTowardsTheGuestLimitWhileItLives() {
    val policy = ConnectionPolicy(1, false, false) { _, _ -> true }
    val connection = LifetimeDefinition()
    // This scheduler runs each queued action at once on the calling thread, so whatever
    // startSession queues has already run when decide is called.
    policy.startSession(connection, { T { O() } }, object : IScheduler {
      override fun queue(action: () -> Unit) = action()
      override val isActive = true
    }, false)
    // With a limit of 1, the live session takes the only slot; once its lifetime is terminated,
    // the same policy accepts again.
    assertEquals(HandshakeState.GUEST_LIMIT_REACHED, policy.decide())
    connection.terminate()
    assertEquals(HandshakeState.ACCEPTED, policy.decide())
  }

  @Test
  fun aProjectSessionStartStopsAtItsHiddenStrings() {
    val appSession = session()
    val projectSession = RemoteProjectSessionImpl(ProjectManager.getInstance().defaultProject, appSession)
    assertThrows<ExceptionInInitializerError> {
      SessionStartup(appSession, PerClientProtocolExtListenerManager(), projectSession, Solution("demo"), RemoteClientSessionListener(), LifetimeDefinition())
    }
  }

  @Test
  fun theDefaultProjectIsPendingForAClientWhileItsConnectionLives() {
    val appSession = session()
    val connection = LifetimeDefinition()
    val project = ProjectManager.getInstance().defaultProject
    // The two checks around terminate show that the project stays listed on the app session only
    // while the connection lifetime lives.
    DefaultProjectSessionListener(appSession, connection).defaultProjectImplCreated(project)
    assertEquals(listOf(project), appSession.projectSessions.map { it.project })
    connection.terminate()
    assertEquals(emptyList<RemoteProjectSessionImpl>(), appSession.projectSessions)
  }
}
