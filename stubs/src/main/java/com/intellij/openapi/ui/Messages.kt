// Stand-in for the host: message dialogs, as Swing option panes.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon
import javax.swing.JOptionPane
import javax.swing.UIManager

object Messages {
  const val YES = JOptionPane.YES_OPTION

  @JvmStatic
  fun getWarningIcon(): Icon? = UIManager.getIcon("OptionPane.warningIcon")

  @JvmStatic
  fun getErrorIcon(): Icon? = UIManager.getIcon("OptionPane.errorIcon")

  @JvmStatic
  fun showMessageDialog(project: Project?, message: String, title: String, icon: Icon?) =
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE, icon)

  /** [YES] when the user chose [okText]. */
  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String, title: String, okText: String, cancelText: String, icon: Icon?): Int =
    JOptionPane.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, icon, arrayOf(okText, cancelText), okText)

  @JvmStatic
  fun showErrorDialog(message: String, title: String) = JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE)
}
