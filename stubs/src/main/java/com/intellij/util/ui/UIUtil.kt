// Stand-in for the host: Swing helpers.
package com.intellij.util.ui

import com.intellij.util.containers.JBIterable
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Font
import javax.swing.SwingUtilities

/** Walks a component tree. */
class UiTraverser(private val root: Component) {
  fun preOrderDfsTraversal(): JBIterable<Component> = JBIterable(buildList { collect(root) })

  private fun MutableList<Component>.collect(component: Component) {
    add(component)
    (component as? Container)?.components?.forEach { collect(it) }
  }
}

object UIUtil {
  /** Whether the look and feel is a dark one (the stand-in host's is not, unless its name says so). */
  @JvmStatic
  fun isUnderDarcula(): Boolean = javax.swing.UIManager.getLookAndFeel()?.name?.contains("Darcula") == true

  @JvmStatic
  fun invokeLaterIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  /** The font that draws the characters [font] lacks with other fonts: here [font] itself. */
  @JvmStatic
  fun getFontWithFallback(font: Font): Font = font

  /** Where the mnemonic marker `&` stands in [text] (a doubled `&&` is none), or -1. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int = text.indexOf('&').takeIf { it >= 0 && it < text.length - 1 && text[it + 1] != '&' } ?: -1

  /** [text] without its mnemonic marker. */
  @JvmStatic
  fun removeMnemonic(text: String): String = getDisplayMnemonicIndex(text).let { if (it < 0) text else text.removeRange(it, it + 1) }

  @JvmStatic
  fun setCursor(component: Component, cursor: Cursor?) {
    if (component.cursor != cursor) component.cursor = cursor
  }

  @JvmStatic
  fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))

  @JvmStatic
  fun uiTraverser(root: Component): UiTraverser = UiTraverser(root)

  /** Gives [window] a component that stands as its parent (for focus and data lookups); null removes it. */
  @JvmStatic
  fun setFosterParent(window: java.awt.Window, parent: Component?) {
    (window as? javax.swing.RootPaneContainer)?.rootPane?.putClientProperty("fosterParent", parent)
  }

  @JvmStatic
  fun layoutRecursively(component: Component) {
    (component as? Container)?.let { container ->
      container.doLayout()
      container.components.forEach(::layoutRecursively)
    }
  }
}
