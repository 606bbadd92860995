package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import java.awt.datatransfer.Transferable

/** What is dragged in a thin client's Project View. */
sealed class ThinClientDndAttachedObject {
  /** Nodes of the pane, by id, shown under the first one's [name]. */
  class ProjectViewItems(val name: String, val ids: List<Int>) : ThinClientDndAttachedObject()

  /** Files of the client's machine. */
  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}

/** Hands [action] to the backend of [pane], which performs it. */
fun scheduleRunDndActionOnBackend(action: AbstractRdProjectViewDndAction, pane: ThinClientProjectViewPane) =
  pane.binding.model.dndAction.fire(action)
