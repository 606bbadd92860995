// Stand-in for the host's rd framework: coroutines bound to a lifetime, and waiting for a value.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Launches [block] in the lifetime's scope: it is cancelled when the lifetime ends. */
fun Lifetime.launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope.launch(context, block = block)

/** Waits for the first value that [condition] accepts. */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean = { true }): T {
  val result = CompletableDeferred<T>()
  val lifetime = Lifetime.Eternal.createNested()
  try {
    advise(lifetime) { if (condition(it)) result.complete(it) }
    return result.await()
  }
  finally {
    lifetime.terminate()
  }
}

/** Runs coroutines on the scheduler's thread. */
fun com.jetbrains.rd.util.reactive.IScheduler.asCoroutineDispatcher(): kotlinx.coroutines.CoroutineDispatcher =
  object : kotlinx.coroutines.CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = queue { block.run() }
  }
