package com.intellij.cwm.plugin.join

import kotlinx.coroutines.delay

/** Runs [block] up to [times] times while it fails, waiting a second before the first retry and [factor] times longer before each next. */
suspend fun <T> withExponentialRetry(factor: Double, times: Int, block: suspend () -> T): T {
  var wait = 1000.0
  repeat(times - 1) {
    try {
      return block()
    }
    catch (e: Exception) {
      delay(wait.toLong())
      wait *= factor
    }
  }
  return block()
}
