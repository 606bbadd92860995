// Stand-in for the host: UI settings (their defaults), text antialiasing, and the look-and-feel change topic.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic
import java.awt.RenderingHints

class UISettings {
  companion object {
    @JvmStatic
    fun isIdeHelpTooltipEnabled(): Boolean = true

    @JvmStatic
    fun getEditorFractionalMetricsHint(): Any = RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}

object AntialiasingType {
  /** The text antialiasing hint of the editor, or of the rest of the UI. */
  @JvmStatic
  fun getKeyForCurrentScope(inEditor: Boolean): Any? = RenderingHints.VALUE_TEXT_ANTIALIAS_ON
}

class LafManager

fun interface LafManagerListener {
  fun lookAndFeelChanged(source: LafManager)

  companion object {
    @JvmField
    val TOPIC = Topic("LafManagerListener", LafManagerListener::class.java)
  }
}
