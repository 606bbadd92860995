// Stand-in for the host: the intention that runs an inspection on a scope.
package com.intellij.codeInspection.actions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class RunInspectionIntention(val inspection: String) : IntentionAction {
  override val text: String get() = inspection

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {}
}
