// Stand-in for the runtime's own API: font metrics as the runtime lays text out; here measured with Java 2D.
package com.jetbrains

import java.awt.Font
import java.awt.font.FontRenderContext

interface FontMetricsAccessor {
  fun getMetrics(font: Font, context: FontRenderContext): Any

  fun codePointWidth(metrics: Any, codePoint: Int): Float
}

object JBR {
  private class Metrics(val font: Font, val context: FontRenderContext)

  @JvmStatic
  fun getFontMetricsAccessor(): FontMetricsAccessor = object : FontMetricsAccessor {
    override fun getMetrics(font: Font, context: FontRenderContext): Any = Metrics(font, context)

    override fun codePointWidth(metrics: Any, codePoint: Int): Float = (metrics as Metrics).let {
      it.font.createGlyphVector(it.context, String(Character.toChars(codePoint))).getGlyphMetrics(0).advance
    }
  }
}
