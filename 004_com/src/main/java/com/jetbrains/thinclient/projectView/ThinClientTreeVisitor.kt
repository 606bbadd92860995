package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node [id] of [model]: goes down through its ancestors only. */
class ThinClientTreeVisitor(private val model: RdProjectViewPaneModel, private val id: Int) : TreeVisitor {
  override fun visit(path: TreePath): TreeVisitor.Action {
    val nodeId = (path.lastPathComponent as? ThinClientProjectViewNode)?.id ?: return TreeVisitor.Action.CONTINUE
    if (nodeId == id) return TreeVisitor.Action.INTERRUPT
    val ancestors = generateSequence(model.nodes[id]?.parentId) { model.nodes[it]?.parentId }
    return if (nodeId in ancestors) TreeVisitor.Action.CONTINUE else TreeVisitor.Action.SKIP_CHILDREN
  }
}
