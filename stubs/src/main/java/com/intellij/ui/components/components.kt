// Stand-in for the host: a label, text fields (with a hint shown while empty), a text field with a browse button, a combo box.
package com.intellij.ui.components

import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.awt.Graphics
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JFileChooser
import javax.swing.JPanel
import javax.swing.JTextField

open class JBTextField @JvmOverloads constructor(columns: Int = 0) : JTextField(columns) {
  val emptyText = StatusText()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (text.isEmpty() && emptyText.text.isNotEmpty()) {
      g.color = disabledTextColor
      g.drawString(emptyText.text, insets.left, height - insets.bottom - g.fontMetrics.descent)
    }
  }
}

class TextFieldWithBrowseButton(val browseTitle: String) : JPanel(BorderLayout()) {
  val textField: JTextField = JBTextField()

  var text: String
    get() = textField.text
    set(value) {
      textField.text = value
    }

  init {
    add(textField, BorderLayout.CENTER)
    add(JButton("…").apply {
      addActionListener {
        val chooser = JFileChooser().apply { dialogTitle = browseTitle }
        if (chooser.showOpenDialog(this@TextFieldWithBrowseButton) == JFileChooser.APPROVE_OPTION) text = chooser.selectedFile.path
      }
    }, BorderLayout.EAST)
  }
}

open class JBLabel(text: String = "") : javax.swing.JLabel(text)

class ComboBox<T>(items: Array<T>) : JComboBox<T>(items)

open class JBScrollPane : javax.swing.JScrollPane()
