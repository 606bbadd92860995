// Stand-in for the host's rd client: drag and drop in a Project View pane whose nodes the backend holds. A drop on
// the pane's tree finds the node under the pointer and hands source, node, order and action to execute.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

abstract class DnDClientSource(private val pane: AbstractProjectViewPane) : DnDSource {
  /** What the drag shows as its name. */
  abstract fun getName(bean: DnDDragStartBean): String?
}

abstract class DnDClientTarget<S : Any, T : Any>(private val pane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  override fun drop(event: DnDEvent) {
    val source = event.attachedObject?.let(::getSource) ?: return
    val path = pane.tree?.getClosestPathForLocation(event.point.x, event.point.y) ?: return
    val target = getTarget(path) ?: return
    val orderType = when (getTargetOrderType(target)) {
      RdDndTargetType.Default -> RdDndOrderType.None
    }
    execute(source, target, orderType, if (event.action == DnDAction.MOVE) RdDndActionType.Move else RdDndActionType.Copy)
  }
}
