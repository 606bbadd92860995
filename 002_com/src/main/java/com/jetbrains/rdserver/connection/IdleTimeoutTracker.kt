package com.jetbrains.rdserver.connection

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.Instant
import java.time.temporal.ChronoUnit

class IdleTimeoutTracker(lifetime: Lifetime) {
  private var lastTime: Instant? = null

  init {
    lifetime.onTermination {
      lastTime = Instant.now()
    }
  }

  // True while the lifetime is alive and for less than five minutes after it has ended.
  fun isIdle(): Boolean {
    if (lastTime == null) return true
    val timeIdle = ChronoUnit.MINUTES.between(lastTime, Instant.now())
    return timeIdle < 5.0
  }
}
