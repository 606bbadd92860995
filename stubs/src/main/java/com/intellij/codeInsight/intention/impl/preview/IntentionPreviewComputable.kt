// Stand-in for the host: computes an intention's preview. The stand-in host has no file copies to run it on, so none.
package com.intellij.codeInsight.intention.impl.preview

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class IntentionPreviewComputable(val project: Project, val action: IntentionAction, val file: PsiFile, val editor: Editor, val offset: Int) {
  fun call(): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY
}
