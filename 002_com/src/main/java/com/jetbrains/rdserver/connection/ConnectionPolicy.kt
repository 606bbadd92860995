@file:Suppress("UNCHECKED_CAST")

package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.R.R.S.P
import com.intellij.platform.split.connection.R.R.S.S
import com.intellij.platform.split.connection.R.S.R.O
import com.intellij.platform.split.connection.R.v
import com.intellij.platform.split.connection.R.x
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.coroutines.asCoroutineDispatcher
import com.jetbrains.rdserver.R.HandshakeState
import com.jetbrains.rdserver.R.WireHandshake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The host's admission of clients: it answers their handshakes (a limit of open sessions, a password the host asks
 * for, the user's confirmation), connects over a transport and opens the sessions that connections give.
 */
class ConnectionPolicy(
  private val guestLimit: Int,
  private val passwordRequired: Boolean,
  private val requiresConfirmation: Boolean,
  private val confirm: (name: String, client: ClientInfo) -> Boolean,
) {
  private val handshakes = ConcurrentHashMap<String, WireHandshake>()
  private val openSessions = AtomicInteger()

  /** Answers the handshake of [client] on [wire]; all the wires of a client share one handshake. */
  fun handshake(wire: v, client: ClientInfo): CompletableFuture<x> =
    handshakes.computeIfAbsent(client.id) { WireHandshake(this, client, requiresConfirmation) }.handshake(wire, client)

  fun askForConfirmationIfNeeded(name: String, client: ClientInfo, wire: v, state: CompletableFuture<HandshakeState>) {
    ConnectionLog.logger().info("Handshake of $name (${client.id}) on wire ${wire.R()}")
    state.complete(when {
      openSessions.get() >= guestLimit -> HandshakeState.GUEST_LIMIT_REACHED
      passwordRequired -> HandshakeState.PASSWORD_REQUESTED
      requiresConfirmation && !confirm(name, client) -> HandshakeState.USER_DECLINED
      else -> HandshakeState.ACCEPTED
    })
  }

  fun onHandshakeTerminated(handshake: WireHandshake) {
    handshakes.remove(handshake.clientId, handshake)
  }

  /**
   * Connects over [transportType] with [params], traced and within the connect timeout, and opens the session it gives.
   * A suspending call by its continuation: [SuspendCallContinuation] is its frame and re-enters it with the outcome.
   */
  fun connect(lifetime: Lifetime?, transportType: TransportType?, params: P?, reconnect: Boolean, continuation: Continuation<*>): Any? {
    if (continuation is SuspendCallContinuation && continuation.label and Int.MIN_VALUE != 0) {
      return (continuation.result as Result<*>).getOrThrow()
    }
    val frame = SuspendCallContinuation(this, continuation as Continuation<in SuspendCallContinuation>)
    val attempt = TracedConnectCoroutine(lifetime!!, transportType!!, transportType.getStringId(), this, reconnect, params!!)
    val outcome = suspend { runCatching { attempt.run() } }.startCoroutineUninterceptedOrReturn(frame as Continuation<Result<Unit>>)
    return if (outcome === COROUTINE_SUSPENDED) outcome else (outcome as Result<*>).getOrThrow()
  }

  /** Opens the session [acceptor] gives, on [scheduler]; it counts among the open sessions while [lifetime] lives. */
  fun startSession(lifetime: Lifetime, acceptor: S, scheduler: IScheduler, reconnect: Boolean) {
    val open = SessionOpenLambda(acceptor, null) as suspend CoroutineScope.() -> O
    lifetime.coroutineScope.launch(scheduler.asCoroutineDispatcher()) {
      open()
      openSessions.incrementAndGet()
      lifetime.onTermination { openSessions.decrementAndGet() }
      ConnectionLog.logger().info(if (reconnect) "Session reopened" else "Session opened")
    }
  }

  companion object {
    /** The state the licensing code establishes for connections; none is established on this host, so null. */
    @JvmStatic
    fun marker(): Any? = null
  }
}
