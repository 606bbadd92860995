package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Emulates a slow UI: while a delay is set, the event thread is held for that long, again and again. */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  @Volatile
  private var delay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    this.delay = delay
  }

  fun launchUiDelaysProcessor(): Job = scope.launch(Dispatchers.EDT) {
    while (isActive) {
      val current = delay
      if (current.isPositive()) Thread.sleep(current.inWholeMilliseconds)
      delay(PERIOD)
    }
  }

  private companion object {
    val PERIOD = 100.milliseconds
  }
}

/** A ping's round trip delay as the delay of each of its two ways. */
fun Duration.toTransportDelay(): Duration = this / 2
