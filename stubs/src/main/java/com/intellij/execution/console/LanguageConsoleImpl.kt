// Stand-in for the host: a language console, with the editor of its history and the editor it is typed in.
package com.intellij.execution.console

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import java.awt.BorderLayout
import javax.swing.JPanel

open class LanguageConsoleImpl : JPanel(BorderLayout()) {
  val editor: Editor = EditorImpl()
  val consoleEditor: Editor = EditorImpl()
}
