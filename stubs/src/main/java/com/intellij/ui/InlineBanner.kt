// Stand-in for the host: a banner inside a panel: its message (HTML), action links below it and a close button.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

open class InlineBanner(message: String, status: EditorNotificationPanel.Status) : JPanel(BorderLayout()) {
  private val actions = JPanel(FlowLayout(FlowLayout.LEFT, 8, 0))
  private val close = JButton("×")
  private var closeAction: Runnable? = null

  init {
    background = if (status == EditorNotificationPanel.Status.Error) Color(0xFFF0F0) else Color(0xF0F4FF)
    actions.isOpaque = false
    add(JLabel(message), BorderLayout.CENTER)
    add(actions, BorderLayout.SOUTH)
    add(close, BorderLayout.EAST)
    close.addActionListener {
      isVisible = false
      closeAction?.run()
    }
  }

  fun addAction(text: String, action: Runnable): InlineBanner = apply {
    actions.add(JButton(text).apply { addActionListener { action.run() } })
  }

  fun setCloseAction(action: Runnable): InlineBanner = apply { closeAction = action }

  fun showCloseButton(visible: Boolean): InlineBanner = apply { close.isVisible = visible }
}
