// Stand-in for the host: a notice bar with a text and a close button, and the statuses of a notice.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

open class EditorNotificationPanel(background: Color) : JPanel(BorderLayout()) {
  private val label = JLabel()
  private val close = JButton("×")

  init {
    this.background = background
    add(label, BorderLayout.CENTER)
    add(close, BorderLayout.EAST)
  }

  var text: String
    get() = label.text
    set(value) {
      label.text = value
    }

  fun setCloseAction(action: Runnable) = close.addActionListener { action.run() }

  enum class Status { Info, Error }
}
