// Stand-in for the host: the panel of a "new item" popup, a name field above a list of kinds, and what applies it.
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.BorderLayout
import java.awt.event.InputEvent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField

open class NewItemSimplePopupPanel(kinds: List<String>) : JPanel(BorderLayout()) {
  val textField = JTextField()
  val list = JList(kinds.toTypedArray())
  var applyAction: Consumer<InputEvent?> = Consumer { }

  init {
    add(textField, BorderLayout.NORTH)
    if (kinds.isNotEmpty()) add(list, BorderLayout.CENTER)
  }
}
