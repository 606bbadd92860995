/*
 * Polls the screen setup once a second on the lifetime's coroutine, and calls the listener each
 * time the snapshot differs from the previous one.
 */
package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.delay
import java.awt.GraphicsEnvironment

/**
 * Polling period, so a change is noticed up to a second after it happens.
 */
private const val DISPLAY_CHECK_INTERVAL_MS = 1000L

/** Calls [listener] whenever the displays (their number, bounds or scale) change, while this lifetime lives. */
fun Lifetime.addDisplayChangeListener(listener: () -> Unit) {
  launch {
    var displays = currentDisplays()
    while (true) {
      delay(DISPLAY_CHECK_INTERVAL_MS)
      val now = currentDisplays()
      if (now != displays) {
        displays = now
        listener()
      }
    }
  }
}

@JvmName("addDisplayChangeListenerOf")
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) = lifetime.addDisplayChangeListener(listener)

/**
 * The snapshot holds each screen's bounds and transform. When headless it is always empty, so no
 * change is ever reported.
 */
private fun currentDisplays(): List<Any> =
  if (GraphicsEnvironment.isHeadless()) emptyList()
  else GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration.let { c -> c.bounds to c.defaultTransform } }
