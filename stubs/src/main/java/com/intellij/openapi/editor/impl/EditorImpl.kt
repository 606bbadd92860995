// Stand-in for the host: an editor with lines of a fixed height and columns of a fixed width, and its component.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JScrollPane

open class EditorImpl(val editorKind: EditorKind = EditorKind.MAIN_EDITOR) : UserDataHolderBase(), Editor {
  override val component: JComponent = EditorComponentImpl(this)
  val scrollPane = JScrollPane(component)
  override var isDisposed = false
  var isPaintingSuppressed = false
    private set

  fun suppressPainting(suppress: Boolean) {
    isPaintingSuppressed = suppress
  }

  override fun visualToLogicalPosition(position: VisualPosition) = LogicalPosition(position.line, position.column)

  override fun xyToLogicalPosition(point: Point) = LogicalPosition(point.y / LINE_HEIGHT, point.x / COLUMN_WIDTH)

  companion object {
    const val LINE_HEIGHT = 16
    const val COLUMN_WIDTH = 8
  }
}

class EditorComponentImpl(val editor: EditorImpl) : JComponent()
