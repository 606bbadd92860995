// Stand-in for the host: a console view, with the editor that shows its output.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import java.awt.BorderLayout
import javax.swing.JPanel

open class ConsoleViewImpl : JPanel(BorderLayout()) {
  val editor: Editor = EditorImpl()
}
