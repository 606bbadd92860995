// Stand-in for the host: simple panels, scaled UI sizes (unscaled here) and theme values of the main toolbar and the
// licence dialog.
package com.intellij.util.ui

import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

class JBValue(val float: Float) {
  fun get(): Int = float.toInt()
}

object JBUI {
  /** A size at the UI's scale: the stand-in host does not scale. */
  @JvmStatic
  fun scale(size: Int): Int = size

  @JvmStatic
  fun emptyInsets(): Insets = JBInsets(0, 0, 0, 0)

  @JvmStatic
  fun insets(top: Int, left: Int, bottom: Int, right: Int): Insets = JBInsets(top, left, bottom, right)

  @JvmStatic
  fun insetsTop(top: Int): Insets = JBInsets(top, 0, 0, 0)

  @JvmStatic
  fun insetsBottom(bottom: Int): Insets = JBInsets(0, 0, bottom, 0)

  object Panels {
    /** A panel with [component] in its centre. */
    @JvmStatic
    fun simplePanel(component: java.awt.Component): javax.swing.JPanel = javax.swing.JPanel(java.awt.BorderLayout()).apply { add(component, java.awt.BorderLayout.CENTER) }
  }

  object Borders {
    @JvmStatic
    fun emptyTop(top: Int): Border = BorderFactory.createEmptyBorder(top, 0, 0, 0)

    @JvmStatic
    fun empty(): Border = empty(0)

    /** A one-pixel line of [color] around the component. */
    @JvmStatic
    fun customLine(color: java.awt.Color): Border = BorderFactory.createLineBorder(color)

    @JvmStatic
    fun empty(all: Int): Border = empty(all, all, all, all)

    @JvmStatic
    fun empty(vertical: Int, horizontal: Int): Border = empty(vertical, horizontal, vertical, horizontal)

    @JvmStatic
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = BorderFactory.createEmptyBorder(top, left, bottom, right)

    /** An empty border of [insets]; insets of [JBInsets.create] are read each time the border is asked. */
    @JvmStatic
    fun empty(insets: Insets): Border = object : EmptyBorder(insets) {
      private fun current(): Insets = (insets as? JBInsets)?.current() ?: insets

      override fun getBorderInsets(): Insets = current()

      override fun getBorderInsets(c: java.awt.Component?, into: Insets): Insets = into.apply {
        val now = current()
        set(now.top, now.left, now.bottom, now.right)
      }
    }
  }

  object CurrentTheme {
    object StatusBar {
      object Widget {
        @JvmStatic
        fun borderName(): String = "StatusBar.Widget.border"

        @JvmStatic
        fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }

    object LicenseDialog {
      object LicenseServer {
        /** The look and feel's separator colour. */
        @JvmStatic
        fun getSeparatorColor(): java.awt.Color = javax.swing.UIManager.getColor("Separator.foreground") ?: java.awt.Color.GRAY
      }
    }

    object Validator {
      @JvmStatic
      fun warningBackgroundColor(): java.awt.Color = java.awt.Color(0xF5E6C1)
    }

    object MainToolbar {
      object Dropdown {
        @JvmStatic
        fun borderInsets(): Insets = Insets(3, 8, 3, 8)
      }

      object Button {
        @JvmStatic
        fun hoverArc(): JBValue = JBValue(8f)
      }
    }
  }
}
