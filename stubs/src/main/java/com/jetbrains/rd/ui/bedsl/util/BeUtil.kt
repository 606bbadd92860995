// Stand-in for the host's rd UI DSL: sizes the client scales itself (this host's scale is 1), and balloon positions.
package com.jetbrains.rd.ui.bedsl.util

class BeUtil {
  companion object {
    fun Int.descale(): Int = this

    fun toBePosition(position: com.intellij.openapi.ui.popup.Balloon.Position?): com.jetbrains.rd.ide.model.BePopupPosition? = when (position) {
      com.intellij.openapi.ui.popup.Balloon.Position.below -> com.jetbrains.rd.ide.model.BePopupPosition.Below
      com.intellij.openapi.ui.popup.Balloon.Position.above -> com.jetbrains.rd.ide.model.BePopupPosition.Above
      com.intellij.openapi.ui.popup.Balloon.Position.atLeft -> com.jetbrains.rd.ide.model.BePopupPosition.Left
      com.intellij.openapi.ui.popup.Balloon.Position.atRight -> com.jetbrains.rd.ide.model.BePopupPosition.Right
      null -> null
    }
  }
}
