// Stand-in for the host: the fractional-metrics hint the UI draws text with, and the application's icon (the stand-in
// host has no icon of its own: an icon of the asked size that paints nothing).
package com.intellij.ui

import com.intellij.ui.scale.ScaleContext
import java.awt.Component
import java.awt.Graphics
import java.awt.RenderingHints
import javax.swing.Icon

object AppUIUtil {
  @JvmStatic
  fun getAdjustedFractionalMetricsValue(): Any = RenderingHints.VALUE_FRACTIONALMETRICS_OFF

  @JvmStatic
  fun loadApplicationIcon(context: ScaleContext, size: Int): Icon = object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}

    override fun getIconWidth(): Int = (size * context.scale).toInt()

    override fun getIconHeight(): Int = (size * context.scale).toInt()
  }
}
