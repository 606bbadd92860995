package com.jetbrains.rdserver.connection

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.LocalTime
import java.time.temporal.ChronoUnit

class IdleTimeoutTracker(lifetime: Lifetime) {
  private var lastTime: LocalTime? = null

  init {
    lifetime.onTermination {
      lastTime = LocalTime.now()
    }
  }

  // True while the lifetime is alive and for less than five minutes after it has ended.
  fun isIdle(): Boolean {
    if (lastTime == null) return true
    val timeIdle = ChronoUnit.MINUTES.between(lastTime, LocalTime.now())
    return timeIdle < 5.0
  }
}
