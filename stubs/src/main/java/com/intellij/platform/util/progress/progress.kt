// Stand-in for the host: progress reported by coroutines, here counted (items done of the whole) and logged.
package com.intellij.platform.util.progress

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicInteger

class ProgressReporter(private val size: Int) {
  private val done = AtomicInteger()

  /** Runs one of the items, and counts it done. */
  suspend fun <T> itemStep(text: String? = null, action: suspend () -> T): T =
    try {
      action()
    }
    finally {
      logger<ProgressReporter>().info("${text.orEmpty()} ${done.incrementAndGet()}/$size")
    }
}

suspend fun <T> reportProgress(size: Int, action: suspend (reporter: ProgressReporter) -> T): T = action(ProgressReporter(size))

suspend fun <T> indeterminateStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
