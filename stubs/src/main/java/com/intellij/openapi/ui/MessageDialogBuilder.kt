// Stand-in for the host: a yes/no question or a message with its own buttons, asked in a message dialog (a Swing option pane).
package com.intellij.openapi.ui

import java.awt.Component
import javax.swing.JOptionPane

object MessageDialogBuilder {
  /** A message with buttons of its own; show() answers the chosen button's text, or null if none was chosen. */
  class Message(private val title: String, private val message: String) {
    private var buttons: Array<out String> = arrayOf("OK")

    fun buttons(vararg buttons: String): Message = apply { this.buttons = buttons }

    fun show(project: com.intellij.openapi.project.Project?, parent: Component?): String? {
      val chosen = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                null, buttons, buttons.lastOrNull())
      return buttons.getOrNull(chosen)
    }
  }

  @JvmStatic
  fun yesNo(title: String, message: String): YesNo = YesNo(title, message)

  class YesNo internal constructor(private val title: String, private val message: String) {
    private var yesText = "Yes"
    private var noText = "No"

    fun yesText(text: String): YesNo = apply { yesText = text }

    fun noText(text: String): YesNo = apply { noText = text }

    /** Whether the user chose the yes button. */
    fun ask(parent: Component?): Boolean =
      JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                   arrayOf(yesText, noText), yesText) == JOptionPane.YES_OPTION
  }
}
