package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ui.dsl.listCellRenderer.LcrRow
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer

/**
 * Renders a UI DSL list row for a remote client: the row's texts in one label, a component the converters turn into
 * a control of the client's own.
 */
internal class BeUIDslListRowRenderer<T>(private val renderContent: (LcrRow<T>) -> Unit) : ListCellRenderer<T> {
  override fun getListCellRendererComponent(list: JList<out T>?, value: T, index: Int, selected: Boolean, hasFocus: Boolean): Component {
    val texts = ArrayList<String>()
    renderContent(Row(value, index, selected, texts))
    return JLabel(texts.joinToString(" "))
  }

  private class Row<T>(override val value: T, override val index: Int, override val selected: Boolean, val texts: MutableList<String>) : LcrRow<T> {
    override fun text(text: String) {
      texts += text
    }
  }
}
