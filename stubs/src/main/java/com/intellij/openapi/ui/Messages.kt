// Stand-in for the host: message dialogs, as Swing option panes.
package com.intellij.openapi.ui

import javax.swing.JOptionPane

object Messages {
  @JvmStatic
  fun showErrorDialog(message: String, title: String) = JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE)
}
