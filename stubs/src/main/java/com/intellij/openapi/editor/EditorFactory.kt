// Stand-in for the host: the editor factory. The stand-in host opens no editors, so there are none to refresh.
package com.intellij.openapi.editor

open class EditorFactory {
  /** Lays out and repaints every open editor anew (after a font or layout change). */
  fun refreshAllEditors() {}

  companion object {
    private val instance = EditorFactory()

    @JvmStatic
    fun getInstance(): EditorFactory = instance
  }
}
