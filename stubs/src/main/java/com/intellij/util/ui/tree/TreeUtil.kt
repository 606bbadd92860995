// Stand-in for the host: tree helpers: visiting paths, making a path visible and selecting it.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.TreeVisitor
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.JTree
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

object TreeUtil {
  /** Swing's own tree keys stand for the IDE's tree actions. */
  @JvmStatic
  fun installActions(tree: JTree) {}

  /** Visits [model]'s paths depth first from the root; the first one [visitor] stops at, or null. */
  @JvmStatic
  fun visit(model: TreeModel, visitor: TreeVisitor): TreePath? {
    fun visit(path: TreePath): Pair<TreeVisitor.Action, TreePath?> {
      when (val action = visitor.visit(path)) {
        TreeVisitor.Action.INTERRUPT -> return action to path
        TreeVisitor.Action.CONTINUE -> {
          val node = path.lastPathComponent
          for (i in 0 until model.getChildCount(node)) {
            val (childAction, found) = visit(path.pathByAddingChild(model.getChild(node, i)))
            if (found != null) return childAction to found
            if (childAction == TreeVisitor.Action.SKIP_SIBLINGS) break
          }
          return action to null
        }
        else -> return action to null
      }
    }
    return visit(TreePath(model.root)).second
  }

  /** The path [visitor] stops at, expanded to and scrolled into view. */
  @JvmStatic
  fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath?> {
    val path = visit(tree.model, visitor)
    path?.parentPath?.let(tree::expandPath)
    path?.let(tree::scrollPathToVisible)
    return Promises.resolvedPromise(path)
  }

  @JvmStatic
  fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}
