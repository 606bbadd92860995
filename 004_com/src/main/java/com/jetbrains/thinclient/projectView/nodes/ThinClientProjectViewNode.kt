package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdProjectViewNode

/** A node of a thin client's Project View, as the backend [descriptor] describes it; the root has none. */
class ThinClientProjectViewNode(project: Project, val descriptor: RdProjectViewNode?) : AbstractTreeNode<RdProjectViewNode?>(project, descriptor) {
  val id: Int? get() = descriptor?.id

  val name: String get() = descriptor?.name ?: ""

  val virtualFile: VirtualFile? get() = descriptor?.path?.let(::VirtualFile)

  override fun toString() = name
}
