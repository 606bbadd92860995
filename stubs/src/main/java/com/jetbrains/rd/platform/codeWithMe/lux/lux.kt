// Stand-in for the host's rd platform: conversions between Swing/AWT values and the Lux model's; the cache of images
// sent to the client.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.RenderingHints

private val textAntialiasingHints = listOf(
  RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
  RenderingHints.VALUE_TEXT_ANTIALIAS_GASP, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR,
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR,
)

/** The model's name of a text antialiasing hint. */
fun textAntiAliasingHintToLx(hint: Any): String = hint.toString()

fun toAwtHint(antiAliasing: String): Any = textAntialiasingHints.firstOrNull { it.toString() == antiAliasing } ?: RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF

fun com.jetbrains.rd.ide.model.LxSize.fromLx(): java.awt.Dimension = java.awt.Dimension(width, height)

fun com.jetbrains.rd.ide.model.LxRect.fromLx(): java.awt.Rectangle = java.awt.Rectangle(x, y, width, height)

fun com.jetbrains.rd.ide.model.LxCursor.fromLx(): java.awt.Cursor = java.awt.Cursor.getPredefinedCursor(type)

fun java.awt.Dimension.toLx(): com.jetbrains.rd.ide.model.LxSize = com.jetbrains.rd.ide.model.LxSize(width, height)

fun java.awt.Point.toLx(): com.jetbrains.rd.ide.model.LxPoint = com.jetbrains.rd.ide.model.LxPoint(x, y)

class LuxImageCache {
  /** The host's side of the cache: tells its listeners of the images the client dropped. */
  class Backend {
    private val removedListeners = java.util.concurrent.CopyOnWriteArrayList<(List<*>) -> Unit>()

    fun onItemsRemoved(listener: (List<*>) -> Unit) {
      removedListeners.add(listener)
    }
  }
}
