// Stand-in for the host: a colour with a light and a dark variant (the light one is used), and named theme colours
// (from UIManager, else the default).
package com.intellij.ui

import java.awt.Color
import javax.swing.UIManager

open class JBColor(regular: Color, @Suppress("unused") private val dark: Color) : Color(regular.rgb, true) {
  constructor(regular: Int, dark: Int) : this(Color(regular), Color(dark))

  companion object {
    @JvmField
    val MAGENTA = JBColor(Color.MAGENTA, Color.MAGENTA)

    @JvmField
    val PanelBackground: Color = namedColor("Panel.background", Color(0xF2F2F2))

    @JvmStatic
    fun namedColor(name: String, defaultColor: Color): Color = UIManager.getColor(name) ?: defaultColor

    @JvmStatic
    fun background(): Color = UIManager.getColor("Panel.background") ?: Color.WHITE

    @JvmStatic
    fun foreground(): Color = UIManager.getColor("Label.foreground") ?: Color.BLACK
  }
}
