// Stand-in for the host: the fractional-metrics hint the UI draws text with.
package com.intellij.ui

import java.awt.RenderingHints

object AppUIUtil {
  @JvmStatic
  fun getAdjustedFractionalMetricsValue(): Any = RenderingHints.VALUE_FRACTIONALMETRICS_OFF
}
