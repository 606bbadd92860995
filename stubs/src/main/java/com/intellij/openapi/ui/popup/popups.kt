// Stand-in for the host: popups, their listeners and the event a listener hears.
package com.intellij.openapi.ui.popup

import javax.swing.JComponent

interface JBPopup {
  val content: JComponent
  val isVisible: Boolean

  fun showInFocusCenter()

  fun cancel()
}

class LightweightWindowEvent @JvmOverloads constructor(val source: Any, val isOk: Boolean = false)

interface JBPopupListener {
  fun beforeShown(event: LightweightWindowEvent) {}

  fun onClosed(event: LightweightWindowEvent) {}
}

/** A popup of the host showing [content]; it is not drawn. */
open class ComponentPopup(override val content: JComponent, val title: String?) : JBPopup {
  override var isVisible = false

  override fun showInFocusCenter() {
    isVisible = true
  }

  override fun cancel() {
    isVisible = false
  }
}
