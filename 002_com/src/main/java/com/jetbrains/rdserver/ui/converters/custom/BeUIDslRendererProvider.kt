package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.dsl.listCellRenderer.LcrRow
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider

import javax.swing.ListCellRenderer

/**
 * Renders UI DSL list rows with [BeUIDslListRowRenderer] when not running under the local client id,
 * otherwise falls back to the default renderer.
 */
internal class BeUIDslRendererProvider : DefaultUiDslRendererProvider() {
  override fun <T> getLcrRenderer(renderContent: (LcrRow<T>) -> Unit): ListCellRenderer<T> {
    if (isApplicable()) {
      return BeUIDslListRowRenderer(renderContent)
    }

    return super.getLcrRenderer(renderContent)
  }

  private fun isApplicable(): Boolean {
    return !ClientId.isCurrentlyUnderLocalId()
  }
}
