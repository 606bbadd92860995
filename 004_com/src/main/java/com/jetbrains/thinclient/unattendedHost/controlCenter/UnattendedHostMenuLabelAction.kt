/*
 * Shows the host label as a custom toolbar component. A click pops up, right below it, a menu of
 * disabled items that repeat the label's text and, when stored, its connection status.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.util.Key
import com.jetbrains.thinclient.unattendedHost.controlCenter.ui.HostLabelDropdown
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

/** The unattended host's label on the main toolbar; a click shows what the label tells in a menu below it. */
class UnattendedHostMenuLabelAction : AnAction(), CustomComponentAction {
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent = HostLabelDropdown(this, place, presentation)

  override fun actionPerformed(e: AnActionEvent) {
    // Without the component of an input event there is nothing to anchor the popup to, so the
    // click is ignored.
    val component = e.inputEvent?.component ?: return
    val status = e.presentation.getClientProperty(STATUS_KEY)
    JPopupMenu().apply {
      add(JMenuItem(e.presentation.text).apply { isEnabled = false })
      // Status S with text "ok" reads "S: ok". With no status stored under the key, only the
      // label's text is shown.
      if (status != null) add(JMenuItem("${status.status}: ${status.text}").apply { isEnabled = false })
    }.show(component as Component, 0, component.height)
  }

  companion object {
    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
  }
}
