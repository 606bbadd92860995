// Stand-in for the host: the intentions gathered for a place of an editor, grouped by kind, and running one.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import javax.swing.Icon

/** An intention with its text as gathered, its options (a submenu) and the offset it fixes. */
class IntentionActionWithTextCaching(val action: IntentionAction, val optionActions: List<IntentionAction> = emptyList(), val fixOffset: Int = -1) {
  companion object {
    /** The keymap's shortcut of [action]; the stand-in host has no keymap. */
    @JvmStatic
    fun getShortcutSet(action: IntentionAction): ShortcutSet? = null
  }
}

class CachedIntentions {
  val errorFixes = LinkedHashSet<IntentionActionWithTextCaching>()
  val inspectionFixes = LinkedHashSet<IntentionActionWithTextCaching>()
  val intentions = LinkedHashSet<IntentionActionWithTextCaching>()
  val gutters = LinkedHashSet<IntentionActionWithTextCaching>()
  val notifications = LinkedHashSet<IntentionActionWithTextCaching>()

  /** All of them, errors first. */
  val allActions: List<IntentionActionWithTextCaching> get() = (errorFixes + inspectionFixes + intentions + gutters + notifications).toList()

  fun getIcon(action: IntentionActionWithTextCaching): Icon? = (action.action as? com.intellij.openapi.util.Iconable)?.getIcon(0)
}

object ShowIntentionActionsHandler {
  /** Runs [action] in the editor; whether it ran. */
  @JvmStatic
  fun chooseActionAndInvoke(file: PsiFile, editor: Editor?, action: IntentionAction, text: String): Boolean {
    action.invoke(file.project, editor, file)
    return true
  }
}
