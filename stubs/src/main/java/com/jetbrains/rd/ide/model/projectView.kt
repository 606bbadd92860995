// Stand-in for the host's generated rd models: a Project View pane the backend shows on a client, its nodes, and
// where a drop may go.
package com.jetbrains.rd.ide.model

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class RdDndActionType { Copy, Move }

enum class RdDndOrderType { None }

enum class RdDndTargetType { Default }

/** A node of the pane's tree: a child of [parentId] (of the root when null), a file of the backend's at [path] if any. */
class RdProjectViewNode(val id: Int, val parentId: Int?, val name: String, val path: String?, val dndTargetType: RdDndTargetType = RdDndTargetType.Default)

/** A pane: its id, place, title, icon, popup menu (an action group's id), whether it drags and drops, its nodes by id. */
class RdProjectViewPaneModel(val id: String, val weight: Int, val name: String, val icon: IconModel?, val popupActionGroup: String, val dndEnabled: Boolean) {
  val nodes = ViewableMap<Int, RdProjectViewNode>()

  /** Drag-and-drop actions the backend performs. */
  val dndAction = Signal<AbstractRdProjectViewDndAction>()
}
