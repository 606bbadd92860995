package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey

/** Walks highlighters of a document in the order of their ranges; [current] is the one it stands on. */
interface THighlighterIterator<T> {
  val current: T

  fun atEnd(): Boolean

  fun getStart(): Int

  fun getEnd(): Int

  fun getTextAttributesKeys(): Array<TextAttributesKey>

  fun advance()

  fun dispose()
}
