/*
 * Tests two comparisons that decide what the backend sends to the client: calculateDiff between an
 * old and a new run of highlighters, and needsFrontendUpdate between two lists of inlays. Ranges
 * is a hand-driven iterator over (start, end, key) triples, so each expected list can be written
 * as those same triples. The toList check also confirms that reading an iterator to its end
 * disposes of it.
 */
package com.jetbrains.rdserver.daemon

import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.HintFormat
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rdserver.daemon.inlays.needsFrontendUpdate
import com.jetbrains.rdserver.daemon.syntax.THighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.daemon.syntax.toList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DaemonDiffTest {
  /** Highlighters given as (start, end, key), in the order of their ranges. */
  private class Ranges(vararg val items: Triple<Int, Int, String>) : THighlighterIterator<Triple<Int, Int, String>> {
    /**
     * The cursor only moves forward through advance; current indexes items directly, so reading it
     * once atEnd is true throws IndexOutOfBoundsException.
     */
    var index = 0
    /**
     * Only set by dispose, so a test can see whether the code under test released the iterator.
     */
    var disposed = false
    override val current get() = items[index]
    override fun atEnd() = index >= items.size
    override fun getStart() = current.first
    override fun getEnd() = current.second
    override fun getTextAttributesKeys() = arrayOf(TextAttributesKey.createTextAttributesKey(current.third))
    override fun advance() { index++ }
    override fun dispose() { disposed = true }
  }

  @Test
  fun highlighterDiffSendsOnlyWhatChanged() {
    val kept = Triple(0, 4, "KEYWORD")
    val recoloured = Triple(5, 9, "STRING")
    val moved = Triple(12, 14, "NUMBER")
    // Trace: kept has the same range and key on both sides, so it appears in neither list.
    // recoloured keeps 5 to 9 but changes key, so it is removed as STRING and added as COMMENT.
    // moved shifts from 12 to 14 to 13 to 15, so it is removed and added too.
    val (removed, added) = calculateDiff(Ranges(kept, recoloured, moved), Ranges(kept, recoloured.copy(third = "COMMENT"), Triple(13, 15, "NUMBER")))
    assertEquals(listOf(recoloured, moved), removed)
    assertEquals(listOf(recoloured.copy(third = "COMMENT"), Triple(13, 15, "NUMBER")), added)

    val all = Ranges(kept, recoloured)
    assertEquals(listOf(kept, recoloured), all.toList())
    // toList disposes of the iterator once it has read it.
    assertTrue(all.disposed)
  }

  /**
   * Builds a tree holding one node with the given tag and text, plus the tooltip, a HintFormat of
   * 12 and the disabled flag, so each case below changes exactly one of these.
   */
  private fun inlay(text: String, tag: Byte = 1, tooltip: String? = null, disabled: Boolean = false) =
    InlayData(TinyTree<Any?>(0, null).apply { add(0, tag, text) }, tooltip, HintFormat(12), disabled)

  @Test
  fun inlaysNeedAFrontendUpdateOnlyWhenTheClientSeesAChange() {
    assertFalse(needsFrontendUpdate(listOf(inlay("a"), inlay("b")), listOf(inlay("a"), inlay("b"))))
    // A different number of inlays counts as a change even when the shared prefix is equal.
    assertTrue(needsFrontendUpdate(listOf(inlay("a")), listOf(inlay("a"), inlay("b"))))
    assertTrue(needsFrontendUpdate(listOf(inlay("a")), listOf(inlay("c"))))
    assertTrue(needsFrontendUpdate(listOf(inlay("a")), listOf(inlay("a", tooltip = "tip"))))
    assertTrue(needsFrontendUpdate(listOf(inlay("a")), listOf(inlay("a", disabled = true))))
    // the collapse-state tags (6 to 9) count as one, other tags must match
    assertFalse(needsFrontendUpdate(listOf(inlay("a", tag = 6)), listOf(inlay("a", tag = 9))))
    // Tags outside 6 to 9 must match exactly, so 1 against 2 is a change.
    assertTrue(needsFrontendUpdate(listOf(inlay("a", tag = 1)), listOf(inlay("a", tag = 2))))
    // actions compare by their content
    val action = { content: String -> InlayData(TinyTree<Any?>(0, ActionWithContent(content)), null, HintFormat(12), false) }
    // Each call builds its own ActionWithContent, so this false result shows that two distinct
    // objects with equal content compare as equal.
    assertFalse(needsFrontendUpdate(listOf(action("x")), listOf(action("x"))))
    assertTrue(needsFrontendUpdate(listOf(action("x")), listOf(action("y"))))
  }
}
