// Stand-in for the host: dialogs. A DialogBuilder shows its centre panel in a modal dialog with its actions (OK
// answers 0, cancel 1); a DialogPanel applies what its bound fields hold.
package com.intellij.openapi.ui

import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JOptionPane
import javax.swing.JPanel

class ValidationInfo(val message: String)

open class DialogPanel : JPanel() {
  internal val validations = ArrayList<() -> ValidationInfo?>()
  internal val appliers = ArrayList<() -> Unit>()

  /** What is wrong with the panel's input, if anything. */
  fun validateAll(): List<ValidationInfo> = validations.mapNotNull { it() }

  fun apply() = appliers.forEach { it() }

  fun addValidation(validation: () -> ValidationInfo?) = validations.add(validation)

  fun addApplier(applier: () -> Unit) = appliers.add(applier)
}

open class DialogBuilder {
  class CustomizableAction(text: String) {
    var text: String = text
      private set

    fun setText(text: String) {
      this.text = text
    }
  }

  private var centerPanel: JComponent? = null
  private var title = ""
  private val actions = ArrayList<Pair<CustomizableAction, Int>>()

  fun setCenterPanel(panel: JComponent) {
    centerPanel = panel
  }

  fun setTitle(title: String) {
    this.title = title
  }

  fun addOkAction(): CustomizableAction = CustomizableAction("OK").also { actions.add(it to OK_EXIT_CODE) }

  fun addCancelAction(): CustomizableAction = CustomizableAction("Cancel").also { actions.add(it to CANCEL_EXIT_CODE) }

  /** Shows the dialog; OK is refused while a dialog panel in it has invalid input. */
  fun show(): Int {
    var exitCode = CANCEL_EXIT_CODE
    val dialog = JDialog(null as java.awt.Frame?, title, true)
    val buttons = JPanel(FlowLayout(FlowLayout.RIGHT))
    for ((action, code) in actions) buttons.add(JButton(action.text).apply {
      addActionListener {
        val errors = if (code == OK_EXIT_CODE) panels(centerPanel).flatMap { it.validateAll() } else emptyList()
        if (errors.isNotEmpty()) JOptionPane.showMessageDialog(dialog, errors.joinToString("\n") { it.message })
        else {
          exitCode = code
          dialog.dispose()
        }
      }
    })
    dialog.contentPane.add(centerPanel, BorderLayout.CENTER)
    dialog.contentPane.add(buttons, BorderLayout.SOUTH)
    dialog.pack()
    dialog.isVisible = true
    return exitCode
  }

  private fun panels(component: java.awt.Component?): List<DialogPanel> =
    if (component is DialogPanel) listOf(component) else (component as? java.awt.Container)?.components?.flatMap(::panels).orEmpty()

  companion object {
    const val OK_EXIT_CODE = 0
    const val CANCEL_EXIT_CODE = 1
  }
}
