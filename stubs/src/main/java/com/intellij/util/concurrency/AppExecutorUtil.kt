// Stand-in for the host: the application's shared thread pool and its scheduler.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AppExecutorUtil {
  private val pool: ExecutorService by lazy { Executors.newCachedThreadPool { Thread(it, "ApplicationImpl pooled thread").apply { isDaemon = true } } }

  private val scheduled: ScheduledExecutorService by lazy {
    Executors.newSingleThreadScheduledExecutor { Thread(it, "ApplicationImpl scheduled thread").apply { isDaemon = true } }
  }

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = pool

  @JvmStatic
  fun getAppScheduledExecutorService(): ScheduledExecutorService = scheduled
}
