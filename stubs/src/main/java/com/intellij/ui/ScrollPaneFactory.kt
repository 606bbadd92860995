// Stand-in for the host: scroll panes.
package com.intellij.ui

import java.awt.Component
import javax.swing.BorderFactory
import javax.swing.JScrollPane

object ScrollPaneFactory {
  /**
   * A plain JScrollPane, unlike IntelliJ's JBScrollPane.
   */
  @JvmStatic
  @JvmOverloads
  fun createScrollPane(view: Component?, withoutBorder: Boolean = false): JScrollPane =
    JScrollPane(view).apply { if (withoutBorder) border = BorderFactory.createEmptyBorder() }
}
