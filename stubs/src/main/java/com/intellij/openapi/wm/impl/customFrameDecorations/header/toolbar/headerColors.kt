// Stand-in for the host: the main toolbar's background of a button in a pop state (pressed darker than hovered).
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import java.awt.Color
import javax.swing.JComponent

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? {
  val base = component.parent?.background ?: component.background ?: return null
  return when (state) {
    ActionButtonComponent.PUSHED -> base.darker().darker()
    ActionButtonComponent.POPPED -> base.darker()
    else -> null
  }
}
