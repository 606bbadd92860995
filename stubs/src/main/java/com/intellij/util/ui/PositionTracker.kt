// Stand-in for the host: follows where a client (a balloon) should point at, relative to a component.
package com.intellij.util.ui

import com.intellij.ui.awt.RelativePoint
import java.awt.Component

abstract class PositionTracker<T>(val component: Component?) {
  abstract fun recalculateLocation(target: T): RelativePoint?

  /** A tracker of a point that does not move. */
  class Static<T>(private val point: RelativePoint?) : PositionTracker<T>(point?.originalComponent) {
    override fun recalculateLocation(target: T): RelativePoint? = point
  }
}
