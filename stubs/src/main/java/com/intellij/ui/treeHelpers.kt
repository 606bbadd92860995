// Stand-in for the host: a tree's popup menu and speed search. The stand-in knows no action groups, so the popup
// menu shows nothing; Swing's own typing-to-select stands for speed search.
package com.intellij.ui

import javax.swing.JComponent
import javax.swing.JTree

object PopupHandler {
  @JvmStatic
  fun installPopupMenu(component: JComponent, groupId: String, place: String) {}
}

class TreeUIHelper {
  fun installTreeSpeedSearch(tree: JTree) {}

  companion object {
    private val instance = TreeUIHelper()

    @JvmStatic
    fun getInstance(): TreeUIHelper = instance
  }
}
