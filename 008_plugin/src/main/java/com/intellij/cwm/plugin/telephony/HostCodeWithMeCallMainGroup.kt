/*
 * Shows this call action group only in the new UI, or only in the classic UI when the backend
 * telephony manager returns a non-null control flag.
 */
package com.intellij.cwm.plugin.telephony

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ActionRemoteBehaviorSpecification
import com.intellij.ui.ExperimentalUI

class HostCodeWithMeCallMainGroup : DefaultActionGroup(), ActionRemoteBehaviorSpecification.Frontend {
  /**
   * Updates run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val flag = BackendTelephonyManager.controlFlag()
    val presentation = e.presentation
    var newUI = ExperimentalUI.isNewUI()
    // A non-null flag inverts the visibility condition
    if (flag != null) {
      newUI = !newUI
    }
    // For example, new UI plus a flag gives false, hiding and disabling the group.
    presentation.isEnabledAndVisible = newUI
  }
}
