// Stand-in for the host: simple panels, scaled UI sizes (unscaled here) and theme values of the main toolbar.
package com.intellij.util.ui

import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.border.Border

class JBValue(val float: Float) {
  fun get(): Int = float.toInt()
}

object JBUI {
  object Panels {
    /** A panel with [component] in its centre. */
    @JvmStatic
    fun simplePanel(component: java.awt.Component): javax.swing.JPanel = javax.swing.JPanel(java.awt.BorderLayout()).apply { add(component, java.awt.BorderLayout.CENTER) }
  }

  object Borders {
    @JvmStatic
    fun emptyTop(top: Int): Border = BorderFactory.createEmptyBorder(top, 0, 0, 0)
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
