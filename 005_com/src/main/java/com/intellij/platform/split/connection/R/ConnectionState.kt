package com.intellij.platform.split.connection.R

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The state of a transport's connection, as [ObservableProperty] holds it and lets it change. */
sealed class ConnectionState {
  override fun toString(): String = javaClass.simpleName
}

/** Not connected yet: the initial state. */
object EmptyState : ConnectionState() {
  val INITIAL: EmptyState get() = this
}

/** The connection is established. */
object ClosedState : ConnectionState()

/** The connection ended after being established. */
object FaultedState : ConnectionState()

/** The connection could not be established or broke down. */
class FailedState(val cause: Throwable) : ConnectionState() {
  override fun toString(): String = "FailedState($cause)"
}

/** The connection's work is done. */
object CompletedState : ConnectionState()

/** The states of [property] as a flow: its current state, then each change. */
internal class StateFlowAdapter(property: ObservableProperty) : Flow<ConnectionState> by callbackFlow({
  val lifetime = Lifetime.Eternal.createNested()
  property.advise(lifetime) { trySend(it) }
  awaitClose { lifetime.terminate() }
})
