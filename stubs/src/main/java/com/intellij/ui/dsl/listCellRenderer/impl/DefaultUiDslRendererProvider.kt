// Stand-in for the host's UI DSL: the service that gives list cell renderers for DSL rows; this one lays a row's
// texts out as labels in a panel.
package com.intellij.ui.dsl.listCellRenderer.impl

import com.intellij.ui.dsl.listCellRenderer.LcrRow
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ListCellRenderer

open class DefaultUiDslRendererProvider {
  open fun <T> getLcrRenderer(renderContent: (LcrRow<T>) -> Unit): ListCellRenderer<T> = ListCellRenderer { _, value, index, selected, _ ->
    val panel = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0))
    renderContent(object : LcrRow<T> {
      override val value: T = value
      override val index: Int = index
      override val selected: Boolean = selected
      override fun text(text: String) {
        panel.add(JLabel(text))
      }
    })
    panel as Component
  }
}
