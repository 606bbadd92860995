// Stand-in for the host: a text editor, its positions and kinds. The stand-in host opens no editors of its own.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolder
import java.awt.Point
import javax.swing.JComponent

interface Editor : UserDataHolder {
  val component: JComponent
  val isDisposed: Boolean

  fun visualToLogicalPosition(position: VisualPosition): LogicalPosition

  fun xyToLogicalPosition(point: Point): LogicalPosition
}

data class VisualPosition(val line: Int, val column: Int)

data class LogicalPosition @JvmOverloads constructor(val line: Int, val column: Int, val leansForward: Boolean = false)

enum class EditorKind { MAIN_EDITOR, DIFF, CONSOLE, PREVIEW, UNTYPED }
