// Stand-in for the host's rd framework: results of remote calls, and a scheduler on a thread of its own.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Cancelled<out T> : RdTaskResult<T>()
  class Fault<out T>(val error: Throwable) : RdTaskResult<T>()
}

/** A scheduler that runs actions one by one on a thread of its own, until [this] lifetime ends. */
fun Lifetime.createBackgroundScheduler(name: String): IScheduler {
  val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
  onTermination { executor.shutdownNow() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) = executor.execute(action)

    override val isActive: Boolean get() = false
  }
}
