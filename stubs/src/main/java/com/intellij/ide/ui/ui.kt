// Stand-in for the host: UI settings (their defaults) and their change topic, text antialiasing, the look-and-feel change
// topic, and whether a client's own window has the focus.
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

fun interface UISettingsListener {
  fun uiSettingsChanged(uiSettings: UISettings)

  companion object {
    @JvmField
    val TOPIC = Topic("UISettingsListener", UISettingsListener::class.java)
  }
}

/** Whether the focus is in a window of the client's own (not one the host shows it); none is on this host. */
@com.intellij.openapi.components.Service
class WindowFocusFrontendService {
  val isFrontendFocused: Boolean get() = false

  companion object {
    @JvmStatic
    fun getInstance(): WindowFocusFrontendService = com.intellij.openapi.application.ApplicationManager.getApplication().getService(WindowFocusFrontendService::class.java)
  }
}
