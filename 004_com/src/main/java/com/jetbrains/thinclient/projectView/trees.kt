package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.ui.tree.AsyncTreeModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.KeyboardFocusManager
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities

/** The tree of a thin client's Project View pane. */
class ThinClientProjectViewTree(val project: Project, model: AsyncTreeModel) : JTree(model)

/** Shows the name of the node under the pointer as [tree]'s tooltip. */
class TreeHandler(private val tree: JTree) {
  fun installOn(component: JComponent) = component.addMouseMotionListener(object : MouseMotionAdapter() {
    override fun mouseMoved(e: MouseEvent) {
      tree.toolTipText = (tree.getPathForLocation(e.x, e.y)?.lastPathComponent as? ThinClientProjectViewNode)?.name
    }
  })
}

/** A right click selects the node under the pointer, unless it is selected, before the popup menu shows. */
class TreeMouseListener : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) {
    val tree = e.component as? JTree ?: return
    if (!SwingUtilities.isRightMouseButton(e)) return
    val path = tree.getPathForLocation(e.x, e.y) ?: return
    if (!tree.isPathSelected(path)) tree.selectionPath = path
  }
}

/** Enter opens or closes the selected node of the focused tree. */
class EnterHandler : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val tree = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner as? JTree ?: return
    val path = tree.selectionPath ?: return
    if (tree.isExpanded(path)) tree.collapsePath(path) else tree.expandPath(path)
  }
}

/** Deletes, copies, cuts and pastes in a thin client's Project View; [cutMarker] holds the ids of the nodes cut. */
object ThinClientCopyPasteProvider : DeleteProvider, CopyProvider, CutProvider, PasteProvider {
  val cutMarker: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}
