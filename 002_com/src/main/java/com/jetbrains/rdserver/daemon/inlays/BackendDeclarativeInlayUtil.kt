/*
 * Decides whether recomputed inlays differ from the previous ones in ways the frontend must be
 * sent. Lists are compared position by position, and each inlay by tooltip, format, disabled flag
 * and tree.
 */
package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

fun needsFrontendUpdate(old: List<InlayData>, list: List<InlayData>): Boolean {
  // A size check is needed because zip would silently drop the extra items.
  if (old.size != list.size) return true
  return old.zip(list).any { (oldInlay, newInlay) -> needsFrontendUpdate(oldInlay, newInlay) }
}

private fun needsFrontendUpdate(oldInlay: InlayData, data: InlayData): Boolean {
  return oldInlay.tooltip != data.tooltip ||
         needsFrontendUpdate(oldInlay.tree, data.tree) ||
         oldInlay.hintFormat != data.hintFormat ||
         oldInlay.disabled != data.disabled
}

private fun needsFrontendUpdate(
  oldTree: TinyTree<Any?>,
  newTree: TinyTree<Any?>,
): Boolean {
  // Payloads of any other type, such as numbers, always count as changed, while any two
  // InlayActionData values match.
  return !oldTree.isSameAs(newTree, ::sameInlayTag) { a, b ->
    when (a) {
      null -> b == null
      is String -> a == b
      is ActionWithContent -> b is ActionWithContent && a.content == b.content
      is InlayActionData -> b is InlayActionData
      else -> false
    }
  }
}

private fun sameInlayTag(t1: Byte, t2: Byte): Boolean {
  // Any two collapse-state tags match, so 6 and 9 are equal, but 6 and 5 are not.
  return t1.isCollapseStateInlayTag().let { isCollapse ->
    if (isCollapse) t2.isCollapseStateInlayTag() else t1 == t2
  }
}

// Tags 6 to 9 are the collapse state tags.
private fun Byte.isCollapseStateInlayTag(): Boolean {
  return this.toInt() in 6..9
}
