// Stand-in for the host: the popup factory's editor key of the position a popup is anchored at.
package com.intellij.ui.popup

import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.Key

object PopupFactoryImpl {
  @JvmField
  val ANCHOR_POPUP_POSITION = Key.create<VisualPosition>("popup.anchor.position")
}
