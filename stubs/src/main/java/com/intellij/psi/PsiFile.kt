// Stand-in for the host: a file's syntax tree, known here by its project and name.
package com.intellij.psi

import com.intellij.openapi.project.Project

open class PsiFile(val project: Project, val name: String)
