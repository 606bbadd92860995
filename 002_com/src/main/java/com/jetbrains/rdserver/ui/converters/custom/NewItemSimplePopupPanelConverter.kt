/*
 * Converts a new-item popup panel into a remote UI model. Its Swing children are converted, and
 * the first text box and the first tree grid are picked out. The text box runs the panel's apply
 * action on Enter. When no tree grid is found, or it has fewer than two top-level entries, only
 * the field (or a fallback label) is returned. Otherwise Up and Down on the field move the list
 * selection, a double-click on the list also applies, and the two are stacked in a vertical grid,
 * while a private companion decodes and caches the label text on demand.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions

import javax.swing.JComponent

internal class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
  {
    // Walks the Swing tree depth-first, converts each component to its model and flattens it with
    // that model's own descendants, giving one lazy sequence that the two searches below read.
    val convertedChildren = TreeTraverse.descendantsDfs<JComponent>(component) { it.components.filterIsInstance<JComponent>().asSequence() }
      .map { it.toBeModel(trackOptions, lifetime).descendants() }
      .flatten()

    // Only the first text box counts; its validation style is switched to an inner border when it
    // has one.
    val nameField = convertedChildren.filterIsInstance<BeTextBox>().firstOrNull()?.apply { validationStyle?.set(ValidationStyle.InnerBorder) }
    val treeListComponent = convertedChildren.filterIsInstance<BeTreeGrid>().firstOrNull()

    // Null when no text box was found, which the two checks below rely on.
    val enterBeControl = nameField?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, acquireFocus = true) { component.applyAction.consume(null) }

    // For example, a tree with a single child returns just the Enter-enabled field, since there is
    // nothing to choose between.
    if (treeListComponent == null || treeListComponent.fakeRoot.children.isEmpty() || treeListComponent.fakeRoot.children.size == 1) {
      return enterBeControl ?: label(SplitBackendBundle.message(decryptString(-912902550 - -29451, 912902550 - 20335, 23945355540049L.toInt())))
    }

    // Reached when the tree has at least two entries but there is no field, so the bare tree is
    // returned without key or double-click handling.
    if (enterBeControl == null) {
      return treeListComponent
    }

    val scrollSettings = treeListComponent.configuration
    // Keeps the line moved to by the arrow keys in view.
    scrollSettings.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)

    // The line list is captured once here, so the handlers below index into this snapshot.
    val items = treeListComponent.descendantsOfType<BeTreeGridLine>().toList()

    // Up and Down move the selection through the list, wrapping around at both ends
    enterBeControl.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), acquireFocus = true) {
      // With three lines and index 0 selected, Up clears it and selects index 2; if nothing is
      // selected, indexOfFirst gives -1, takeIf drops it and the key does nothing.
      items.indexOfFirst { it.isSelected.value }.takeIf { it >= 0 }?.let { index ->
        items[index].isSelected.setValue(false)
        items[if (index != 0) (index - 1) else (items.size - 1)].isSelected.setValue(true)
      }
    }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), acquireFocus = true) {
      items.indexOfFirst { it.isSelected.value }.takeIf { it >= 0 }?.let { index ->
        items[index].isSelected.setValue(false)
        // Mirrors Up: with three lines, Down from index 2 wraps to 0.
        items[if (index != (items.size - 1)) (index + 1) else 0].isSelected.setValue(true)
      }
    }

    // A double-click applies just as Enter does in the field.
    val treeListComponentWithoutFocus = treeListComponent.withDoubleClick(lifetime) { component.applyAction.consume(null) }

    return verticalGrid {
      row { enterBeControl }
      row { treeListComponentWithoutFocus }
    }
  }

  /**
   * Holds a table of stored strings built once at class load, plus a cache of decoded ones with
   * the same 11 slots.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Looked up with the low byte of a stored string's first character to get the shift that is
     * subtracted from both decoding keys.
     */
    private val keySubstitution = intArrayOf(
      119, 160, 48, 210, 239, 132, 29, 60, 222, 79,
      8, 211, 218, 194, 64, 106, 204, 134, 32, 88,
      248, 9, 65, 190, 23, 131, 189, 59, 34, 25,
      253, 75, 104, 81, 31, 33, 155, 198, 126, 181,
      128, 129, 196, 24, 149, 20, 127, 47, 42, 85,
      252, 213, 237, 195, 138, 2, 117, 203, 202, 18,
      102, 184, 165, 111, 186, 124, 51, 27, 115, 228,
      173, 192, 172, 247, 101, 62, 146, 66, 151, 233,
      176, 74, 80, 148, 55, 35, 37, 158, 125, 255,
      52, 63, 223, 174, 201, 216, 245, 135, 250, 232,
      145, 171, 12, 57, 156, 14, 234, 231, 77, 6,
      61, 72, 226, 208, 185, 41, 98, 44, 10, 179,
      123, 161, 1, 143, 92, 209, 30, 56, 214, 183,
      58, 15, 191, 120, 188, 220, 69, 175, 105, 122,
      94, 40, 22, 168, 246, 95, 93, 73, 205, 46,
      28, 5, 230, 187, 67, 243, 166, 144, 200, 197,
      177, 96, 242, 54, 121, 89, 82, 91, 109, 235,
      16, 103, 180, 150, 162, 4, 225, 227, 76, 240,
      36, 241, 137, 17, 7, 13, 221, 110, 49, 78,
      112, 229, 0, 199, 152, 170, 136, 114, 108, 157,
      86, 219, 167, 139, 193, 207, 244, 87, 11, 45,
      154, 212, 238, 163, 142, 100, 178, 107, 68, 153,
      217, 215, 43, 147, 236, 116, 169, 130, 90, 97,
      39, 53, 159, 71, 133, 83, 140, 26, 254, 19,
      70, 251, 224, 113, 164, 3, 206, 84, 38, 118,
      21, 141, 50, 249, 182, 99
    )

    init {
      val strings = arrayOfNulls<String>(11)
      // Each character is XORed with the block key and with one of these masks, chosen by the
      // character's index modulo 7, so index 8 uses the mask at position 1.
      val segmentMasks = intArrayOf(65, 108, 124, 79, 88, 14, 90)
      var count = 0
      // Each block holds segments preceded by their length; the first segment's length is given here
      for ((block, firstLength, key) in listOf(Triple("", 9, 38), Triple("", 2, 64))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = block.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor segmentMasks[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= block.length) {
            break
          }
          // The character after a segment is not text but the length of the next segment; it is
          // skipped before reading on.
          length = block[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed arguments select the slot, which must fall within the 11
      // entries.
      val slot = (index xor salt xor 0xffff9f20.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = keySubstitution[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The even key comes from the low byte of seed XOR salt and the odd key from the next
        // byte, each minus the shift and brought back into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key is rotated right by 3 within 8 bits and XORed with the
            // character just produced, so a key of 1 becomes 32 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means each slot is decoded only once; later calls return the same interned
        // string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
