// Stand-in for the host: the editor's colour scheme and its font preferences (the JVM's monospaced font, 13 pt).
package com.intellij.openapi.editor.colors

import com.intellij.util.messages.Topic
import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Font

class FontPreferences {
  val fontFamily: String = Font.MONOSPACED
  val regularSubFamily: String? = null
  val boldSubFamily: String? = null

  fun getSize2D(fontFamily: String): Float = 13f
}

class EditorColorsScheme {
  val fontPreferences = FontPreferences()

  private val attributes = java.util.concurrent.ConcurrentHashMap<TextAttributesKey, TextAttributes>()

  fun getAttributes(key: TextAttributesKey): TextAttributes? = attributes[key]

  fun setAttributes(key: TextAttributesKey, attributes: TextAttributes) {
    this.attributes[key] = attributes
  }
}

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

class EditorColorsManager {
  val globalScheme = EditorColorsScheme()

  companion object {
    @JvmField
    val TOPIC = Topic("EditorColorsListener", EditorColorsListener::class.java)

    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
