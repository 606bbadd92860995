// Stand-in for the host: a document over a text (line ends `\n`, or `\r` too when accepted).
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document

class DocumentImpl(override val text: String, acceptSlashR: Boolean) : Document {
  private val lineStarts: List<Int> = listOf(0) + text.indices.filter {
    text[it] == '\n' || (acceptSlashR && text[it] == '\r' && text.getOrNull(it + 1) != '\n')
  }.map { it + 1 }

  var isWritable: Boolean = true
    private set

  fun setReadOnly(readOnly: Boolean) {
    isWritable = !readOnly
  }

  override val lineCount: Int get() = if (text.isEmpty()) 0 else lineStarts.size - (if (lineStarts.last() == text.length) 1 else 0)

  override fun getLineStartOffset(line: Int): Int = lineStarts[line]

  override fun getLineEndOffset(line: Int): Int {
    if (line + 1 >= lineStarts.size) return text.length
    val next = lineStarts[line + 1] - 1
    return if (next > 0 && text[next] == '\n' && text[next - 1] == '\r') next - 1 else next
  }
}
