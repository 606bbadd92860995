// Stand-in for the host: a highlighted range of a document.
package com.intellij.openapi.editor.markup

import com.intellij.openapi.util.UserDataHolderBase

open class RangeHighlighter(val startOffset: Int, val endOffset: Int) : UserDataHolderBase()
