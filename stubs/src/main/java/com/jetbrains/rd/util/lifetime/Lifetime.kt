// Stand-in for the host's rd framework: lifetimes. A LifetimeDefinition terminates once, running its actions
// (and its nested definitions) in reverse order; its coroutine scope is cancelled then.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()
  private var alive = true

  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  internal val isAliveNow: Boolean get() = synchronized(actions) { alive }

  /** Runs [action] when this lifetime ends; at once if it has ended. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /** Runs [action] when this lifetime ends; false, and nothing is kept, if it has ended. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (alive) actions.add(action)
    alive
  }

  /** Runs [opening] now and [termination] when this lifetime ends, if it is alive. */
  fun <T> bracketIfAlive(opening: () -> T, termination: () -> Unit): T? {
    if (!isAliveNow) return null
    val result = opening()
    onTermination(termination)
    return result
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition().also { nested ->
    if (!onTerminationIfAlive { nested.terminate() }) nested.terminate()
  }

  protected fun doTerminate(): Boolean {
    val toRun = synchronized(actions) {
      if (!alive) return false
      alive = false
      actions.toList().also { actions.clear() }
    }
    toRun.asReversed().forEach { it() }
    return true
  }

  companion object {
    @JvmField
    val Eternal: Lifetime = Lifetime()
  }
}

class LifetimeDefinition : Lifetime() {
  val lifetime: Lifetime get() = this

  /** Ends this lifetime; false if it had ended already. */
  @JvmOverloads
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean = doTerminate()
}

val Lifetime.isAlive: Boolean get() = isAliveNow

val Lifetime.isNotAlive: Boolean get() = !isAliveNow

/** Each [next] lifetime ends the one before it; all end with the parent. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  fun next(): LifetimeDefinition = synchronized(this) {
    current?.terminate()
    parent.createNested().also { current = it }
  }
}
