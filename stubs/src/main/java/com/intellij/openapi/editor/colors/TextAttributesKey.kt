// Stand-in for the host: the name under which a colour scheme keeps text attributes; one key per name.
package com.intellij.openapi.editor.colors

class TextAttributesKey private constructor(val externalName: String) {
  override fun toString() = externalName

  companion object {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic
    fun createTextAttributesKey(name: String): TextAttributesKey = keys.computeIfAbsent(name, ::TextAttributesKey)

    @JvmStatic
    fun getAllKeys(): List<TextAttributesKey> = keys.values.toList()
  }
}
