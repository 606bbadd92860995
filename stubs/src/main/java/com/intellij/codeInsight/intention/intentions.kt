// Stand-in for the host: intention actions (quick fixes and intentions offered on Alt+Enter), their priorities,
// wrappers and presentation options.
package com.intellij.codeInsight.intention

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

interface IntentionAction {
  val text: String

  fun invoke(project: Project, editor: Editor?, file: PsiFile?)
}

interface PriorityAction {
  enum class Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }

  val priority: Priority
}

/** An intention that wraps another. */
interface IntentionActionDelegate {
  val delegate: IntentionAction

  companion object {
    /** The innermost intention of the wrappers. */
    @JvmStatic
    fun unwrap(action: IntentionAction): IntentionAction = if (action is IntentionActionDelegate) unwrap(action.delegate) else action
  }
}

interface CustomizableIntentionAction : IntentionAction {
  val isShowIcon: Boolean
  val isSelectable: Boolean
  val isShowSubmenu: Boolean
  val tooltipText: String?
}
