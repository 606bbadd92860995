/*
 * Compares two highlighter iterators by walking them together like a merge, and returns the old
 * entries to drop and the new entries to add. Entries that match in range and attribute keys
 * appear in neither list.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

internal fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>) : Pair<List<TOld>, List<TNew>> {
  val oldHighlighters = arrayListOf<TOld>()
  val newHighlighters = arrayListOf<TNew>()

  while (!old.atEnd() || !iterator.atEnd()) {
    // An old entry that starts before the current new one has no counterpart, so it is marked for
    // removal.
    while (!old.atEnd() && (iterator.atEnd() || old.getStart() < iterator.getStart())) {
      oldHighlighters.add(old.current)
      old.advance()
    }

    while (!iterator.atEnd() && (old.atEnd() || old.getEnd() > iterator.getEnd())) {
      newHighlighters.add(iterator.current)
      iterator.advance()
    }

    // once either side is exhausted, the outer loop drains the rest
    if (old.atEnd() || iterator.atEnd()) {
      continue
    }

    // Old [5,10) with keys A and new [5,10) with keys A are unchanged, so they are skipped.
    if (old.getStart() == iterator.getStart()
        && old.getEnd() == iterator.getEnd()
        && old.getTextAttributesKeys().contentEquals(iterator.getTextAttributesKeys())) {
      iterator.advance()
      old.advance()
      continue
    }

    // Same position but different content: the old entry is replaced by the new one.
    oldHighlighters.add(old.current)
    newHighlighters.add(iterator.current)
    iterator.advance()
    old.advance()
  }

  assert(old.atEnd() && iterator.atEnd())

  return Pair(oldHighlighters, newHighlighters)
}

internal fun <T> THighlighterIterator<T>.toList() : List<T> {
  val result = arrayListOf<T>()

  try {
    while (!atEnd()) {
      result.add(current)
      advance()
    }
  }
  finally {
    // Disposes the iterator even if reading throws.
    dispose()
  }

  return result
}

internal var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()
