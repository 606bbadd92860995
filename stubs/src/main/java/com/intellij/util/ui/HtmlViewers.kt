// Stand-in for the host: HTML viewers (read-only editor panes), their editor kit and style sheets.
package com.intellij.util.ui

import java.io.StringReader
import javax.swing.JEditorPane
import javax.swing.text.html.HTMLEditorKit
import javax.swing.text.html.StyleSheet

class HTMLEditorKitBuilder {
  private var styleSheet: StyleSheet? = null

  fun withStyleSheet(styleSheet: StyleSheet): HTMLEditorKitBuilder = apply { this.styleSheet = styleSheet }

  fun build(): HTMLEditorKit {
    val sheet = styleSheet
    return object : HTMLEditorKit() {
      override fun getStyleSheet(): StyleSheet = sheet ?: super.getStyleSheet()
    }
  }
}

object StyleSheetUtil {
  /** A new style sheet over Swing's default HTML styles. */
  @JvmStatic
  fun getDefaultStyleSheet(): StyleSheet = StyleSheet().apply { addStyleSheet(HTMLEditorKit().styleSheet) }

  /** The CSS rules [css] as a style sheet. */
  @JvmStatic
  fun loadStyleSheet(css: String): StyleSheet = StyleSheet().apply { loadRules(StringReader(css), null) }
}

object SwingHelper {
  class HtmlViewerBuilder {
    fun create(): JEditorPane = JEditorPane().apply {
      contentType = "text/html"
      isEditable = false
      isOpaque = false
    }
  }
}
