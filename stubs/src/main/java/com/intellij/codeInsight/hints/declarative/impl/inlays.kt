// Stand-in for the host: a declarative inlay hint as the daemon computes it, and a text of it with an action.
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

data class HintFormat(val fontSize: Int)

class InlayData(val tree: TinyTree<Any?>, val tooltip: String?, val hintFormat: HintFormat, val disabled: Boolean)

class ActionWithContent(val content: Any?)
