// Stand-in for the host: which components and editors reach a remote client as its own controls, as their client
// properties (for editors, their user data) mark them.
package com.intellij.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import javax.swing.JComponent

object RemoteTransferUIManager {
  private const val WELL_BE_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable"
  private const val FORBID_IN_LUX = "RemoteTransferUIManager.forbidBeControlizationInLux"
  private val FORBID_EDITOR_IN_LUX = Key.create<Boolean>(FORBID_IN_LUX)

  @JvmStatic
  fun isWellBeControlizable(component: JComponent): Boolean = component.getClientProperty(WELL_BE_CONTROLIZABLE) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(component: JComponent): Boolean = component.getClientProperty(FORBID_IN_LUX) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(editor: Editor): Boolean = editor.getUserData(FORBID_EDITOR_IN_LUX) == true
}
