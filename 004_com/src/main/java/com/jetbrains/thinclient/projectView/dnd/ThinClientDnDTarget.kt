/*
 * Turns drops in the thin client project view into backend requests. getSource accepts either an
 * already wrapped attached object or a native drop event whose transferable offers a file list,
 * and getTarget takes the tree node at the end of the drop path. execute then sends either the
 * dragged node ids or the dropped local file paths, as remote addresses, to the backend through
 * the pane. Drops with no target id, no readable file list or an empty list send nothing.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    val projectViewNode = path.lastPathComponent as? ThinClientProjectViewNode ?: return null
    return projectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor, or whose descriptor has no target type, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target node without an id cannot be named to the backend, so the drop is silently ignored.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val self = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(self, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesTransferable = source.filesTransferable
        val fileListFlavor = DataFlavor.javaFileListFlavor
        // The transferable may be null, so the flavor is checked here again; any failure of
        // getTransferData yields null and the drop ends below.
        val filesList = if (filesTransferable?.isDataFlavorSupported(fileListFlavor) == true) {
          try {
            filesTransferable.getTransferData(fileListFlavor) as? List<File>
          } catch (e: UnsupportedFlavorException) {
            null
          } catch (e: IOException) {
            null
          }
        } else null
        filesList ?: return
        // Each client path is converted to a remote file address before it is sent.
        val filesAbsolutePaths = filesList.map { it.absolutePath.toRemoteFileAddress() }
        if (filesAbsolutePaths.isEmpty()) {
          return
        }
        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(filesAbsolutePaths, targetId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    // Besides already wrapped objects, only native drop events are examined; any other object is
    // rejected.
    if (obj !is DnDNativeTarget.EventInfo) return null
    if (isFileFromLocalFileSystem(obj)) {
      val transferable = obj.transferable
      return ThinClientDndAttachedObject.LocalFiles(transferable)
    }
    return null // unknown transferable
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    // Only the presence of the file list flavor is tested; the files themselves are not read here.
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}
