// Stand-in for the host: Swing helpers.
package com.intellij.util

import java.awt.Component
import javax.swing.SwingUtilities

object IJSwingUtilities {
  /** Gives every component below [component] the current look and feel's UI. */
  @JvmStatic
  fun updateComponentTreeUI(component: Component?) {
    component?.let(SwingUtilities::updateComponentTreeUI)
  }
}
