package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.EventQueue
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a pane's nodes as the backend holds them in the binding's model: children by their parent's id. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val root = ThinClientProjectViewNode(binding.project, null)
  private val nodes = HashMap<Int, ThinClientProjectViewNode>()
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  override fun getRoot(): Any = root

  override fun getChild(parent: Any, index: Int): Any = children(parent)[index]

  override fun getChildCount(parent: Any): Int = children(parent).size

  override fun isLeaf(node: Any): Boolean = getChildCount(node) == 0

  override fun valueForPathChanged(path: TreePath, newValue: Any?) {}

  override fun getIndexOfChild(parent: Any?, child: Any?): Int = parent?.let { children(it).indexOf(child) } ?: -1

  override fun addTreeModelListener(listener: TreeModelListener) {
    listeners.add(listener)
  }

  override fun removeTreeModelListener(listener: TreeModelListener) {
    listeners.remove(listener)
  }

  /** The whole tree is read again. */
  fun invalidate() = listeners.forEach { it.treeStructureChanged(TreeModelEvent(this, TreePath(root))) }

  /** The nodes of [paths] are read again, with their children when [structure]. */
  fun refresh(paths: List<TreePath>, structure: Boolean) = paths.forEach { path ->
    val event = TreeModelEvent(this, path)
    listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
  }

  /** Runs [action] on the event thread: now if this is it. */
  fun runOrInvokeLater(action: () -> Unit) = if (EventQueue.isDispatchThread()) action() else EventQueue.invokeLater(action)

  private fun children(parent: Any): List<ThinClientProjectViewNode> = synchronized(nodes) {
    val parentId = (parent as ThinClientProjectViewNode).id
    binding.model.nodes.values.filter { it.parentId == parentId }.sortedBy { it.id }.map { descriptor ->
      nodes[descriptor.id]?.takeIf { it.descriptor === descriptor } ?: ThinClientProjectViewNode(binding.project, descriptor).also { nodes[descriptor.id] = it }
    }
  }
}
