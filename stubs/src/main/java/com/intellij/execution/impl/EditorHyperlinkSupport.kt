// Stand-in for the host: the links of a console editor; here, the text of a line it filters.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Document

object EditorHyperlinkSupport {
  @JvmStatic
  fun getLineText(document: Document, lineNumber: Int, includeEol: Boolean): String {
    val end = document.getLineEndOffset(lineNumber)
    val withEol = if (includeEol && end < document.text.length) document.getLineStartOffset(lineNumber + 1) else end
    return document.text.substring(document.getLineStartOffset(lineNumber), withEol)
  }
}
