// Stand-in for the host's rd platform: joining threads and coroutines when a lifetime ends.
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

object ThreadUtil {
  /** Interrupts [thread] and waits a while for it to end. */
  @JvmStatic
  fun gracefullyJoinThread(thread: Thread) {
    if (thread == Thread.currentThread()) return
    thread.interrupt()
    thread.join(1000)
  }
}

/**
 * Runs [block] until this lifetime ends; then calls [onTermination] (which should let the block end by itself), waits
 * up to [timeout] for the block and cancels it if it is still running.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(name: String, timeout: Duration, onTermination: () -> Unit,
                                                             context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
  val job = CoroutineScope(context + CoroutineName(name)).launch(block = block)
  onTermination {
    onTermination()
    runBlocking { withTimeoutOrNull(timeout) { job.join() } ?: job.cancel() }
  }
  return job
}
