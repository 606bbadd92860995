/*
 * Lets users drag project-view nodes out of the thin client and, when the drop ends outside the
 * client window, asks the backend to copy those items to the client file system. canStartDragging
 * and startDragging build a drag bean from the selected nodes' first name and their ids, and
 * getName labels a drag from either that payload or a local-file payload. dragDropEnd checks the
 * finished drop on the EDT using Swing geometry, then schedules the backend action on the default
 * dispatcher, all within the pane binding's lifetime scope. Label keys are kept encoded in the
 * companion and decoded lazily into a cache.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  /**
   * This only checks that something is selected, so startDragging can still return null when no
   * selected object is a ThinClientProjectViewNode or none of them has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedUserObjects = pane.selectedUserObjects
    return selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects
      .mapNotNull { it as? ThinClientProjectViewNode }
      .takeIf { it.isNotEmpty() }
      ?: return null

    // The first selected node's name labels the whole drag, even when several nodes are selected.
    val name = selectedNodes.first().name
    // Nodes without an id are left out of the payload, and if none remain, no drag starts.
    val attachedObject = selectedNodes.mapNotNull { it.id }
      .takeIf { it.any() }
      ?.let { projectViewItemIds -> ThinClientDndAttachedObject.ProjectViewItems(name, projectViewItemIds) }
      ?: return null

    return DnDDragStartBean(attachedObject)
  }

  /**
   * Any other kind of attached object yields null.
   */
  override fun getName(bean: DnDDragStartBean): String? = when (val attachedData = bean.attachedObject) {
    is ThinClientDndAttachedObject.ProjectViewItems -> attachedData.name
    is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedData)
    else -> null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return

    // A successful drop was handled by some target, so nothing is sent to the backend.
    if (dropEvent.dropSuccess) return

    // Only project-view payloads are copied out, so local-file drags end here.
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // The coroutine runs in the binding's lifetime scope, so it stops with that lifetime, and it
    // uses the EDT because the root-pane lookup and point conversion are Swing calls.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val componentRoot = SwingUtilities.getRootPane(pane.tree) ?: return@launch

      val locationOnComponent = dropEvent.location ?: return@launch

      // The screen-based drop point is changed in place to root-pane coordinates. For example, a
      // drop at screen (50,50) with the root pane at screen (100,100) becomes (-50,-50), which
      // contains() rejects.
      SwingUtilities.convertPointFromScreen(locationOnComponent, componentRoot)
      if (componentRoot.contains(locationOnComponent)) {
        // Drop ended inside the client window, do not send this event to the backend
        return@launch
      }

      val rdDndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // Scheduling the backend action is moved off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(rdDndAction, pane)
      }
    }
  }

  /**
   * Always requests a copy with no ordering for every dragged id, so despite the nullable return
   * type it never returns null.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids,
                                        RdDndActionType.Copy,
                                        RdDndOrderType.None)
  }

  /**
   * With a readable, non-empty file list, the message gets the first file's name and the number of
   * other files, so three files give that name and 2. Otherwise a fallback message is used.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val fileListFlavor = DataFlavor.javaFileListFlavor
    @Suppress("UNCHECKED_CAST")
    val files = data.filesTransferable
      ?.takeIf { it.isDataFlavorSupported(fileListFlavor) }
      ?.let {
        // A failed read is treated like a missing list and falls through to the fallback message.
        try {
          it.getTransferData(fileListFlavor) as? List<File>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }
      }
      ?.takeIf { it.isNotEmpty() }
      ?: return PlatformFrontendSplitBundle.message(decodeString(1147190368, -1147202471, -1147197552))
    return PlatformFrontendSplitBundle.message(decodeString(1147190383, -1147191812, -1147197552),
                                               files.first().name, files.size - 1)
  }

  companion object {
    /**
     * Cycled by character position, as index mod 7, in unpackStrings.
     */
    private val SEGMENT_MASK = intArrayOf(88, 61, 67, 80, 28, 17, 53)

    /**
     * Indexed by the low byte of an encoded string's first character to get the key shift used in
     * decodeString.
     */
    private val SUBSTITUTION = intArrayOf(
      247, 4, 40, 139, 119, 243, 229, 231, 2, 10, 217, 194, 169, 152, 117, 28,
      51, 79, 162, 148, 134, 12, 201, 151, 88, 168, 137, 93, 98, 15, 170, 120,
      142, 56, 52, 27, 68, 44, 16, 135, 46, 185, 211, 129, 226, 175, 37, 242,
      133, 45, 57, 5, 216, 156, 209, 159, 220, 160, 31, 192, 123, 255, 29, 77,
      7, 49, 180, 250, 127, 252, 199, 9, 212, 161, 18, 203, 222, 200, 24, 36,
      131, 6, 62, 219, 11, 191, 128, 186, 140, 61, 149, 245, 241, 254, 0, 23,
      1, 165, 233, 181, 136, 244, 141, 107, 176, 228, 84, 111, 124, 81, 210, 95,
      163, 116, 94, 114, 196, 99, 13, 86, 78, 47, 34, 75, 251, 63, 112, 125,
      65, 126, 55, 30, 103, 171, 174, 232, 221, 130, 178, 92, 158, 249, 146, 246,
      71, 207, 39, 38, 26, 69, 187, 25, 253, 223, 115, 190, 235, 106, 167, 154,
      143, 155, 198, 189, 213, 236, 76, 32, 83, 90, 188, 97, 110, 42, 80, 172,
      53, 74, 204, 239, 234, 166, 33, 132, 113, 122, 121, 205, 225, 227, 184, 102,
      224, 237, 66, 150, 238, 3, 89, 59, 173, 58, 87, 218, 147, 67, 35, 182,
      17, 138, 21, 109, 108, 157, 70, 19, 105, 91, 101, 20, 85, 179, 195, 73,
      8, 164, 208, 72, 64, 214, 144, 48, 193, 215, 248, 177, 206, 240, 96, 60,
      82, 50, 54, 145, 104, 230, 197, 153, 183, 100, 43, 14, 202, 22, 41, 118
    )

    /**
     * Both arrays have 10 slots, and the same slot number in each refers to the same string.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * The second unpack starts at the count returned by the first, so its strings follow on
     * without overwriting.
     */
    init {
      val strings = arrayOfNulls<String>(10)
      val count = unpackStrings("", 4, 38, strings, 0)
      unpackStrings("", 41, 84, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    // Each chunk is preceded by its length character, except the first one whose length is given
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Position starts at -1 so the first increment lands on index 0. Later increments step past
      // each length character. The method returns the next free slot in target.
      var count = start
      var position = -1
      var chunkLength = firstLength
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key combined with the mask entry for its position.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= packed.length) return count
        chunkLength = packed[position].code
      }
    }

    // Strings are kept encoded and decoded once on first use
    private fun decodeString(index: Int, keyBits: Int, seed: Int): String {
      // The slot comes from index and seed, masked to 16 bits, and must fall within the 10-entry
      // arrays.
      val slot = (index xor seed xor 0xffff9bf7.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift depends on the encoded string's own first character.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      // The low byte of keyBits xor seed drives even positions and the next byte drives odd
      // positions, each reduced by the shift modulo 256. For example, a low byte of 10 with a
      // shift of 30 gives 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 bits within a byte and mixed with the character just
          // decoded, so each character depends on the earlier ones at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached string without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
