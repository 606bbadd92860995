// Stand-in for the host: the file shown in an editor (the one it keeps under this key).
package com.intellij.psi.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile

object PsiUtilBase {
  @JvmField
  val PSI_FILE = Key.create<PsiFile>("psi.file")

  @JvmStatic
  fun getPsiFileInEditor(editor: Editor, project: Project): PsiFile? = editor.getUserData(PSI_FILE)?.takeIf { it.project == project }
}
