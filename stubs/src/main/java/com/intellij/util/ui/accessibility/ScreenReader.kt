// Stand-in for the host: whether a screen reader is in use (system property `javax.accessibility.screen_reader_present`).
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic
  fun isActive(): Boolean = System.getProperty("javax.accessibility.screen_reader_present").toBoolean()
}
