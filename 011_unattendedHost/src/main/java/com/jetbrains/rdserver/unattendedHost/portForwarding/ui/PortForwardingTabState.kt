/*
 * Holds the reactive state behind a port forwarding tab: flags for saving, remote mode, unsaved
 * changes and input errors, the selected port, and three port lists split by kind. A port that is
 * added or removed goes to the list that matches its runtime subtype. Each change to any of those
 * lists rebuilds allForwardedPorts as their concatenation in reverse, direct, exposed order.
 * removeForwardedPortAt indexes into that same concatenated order, so its positions line up with
 * allForwardedPorts. A companion object decodes stored text on demand for the error raised on an
 * unknown port subtype.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {
  /**
   * The order here fixes both the concatenation order of allForwardedPorts and the index mapping
   * in removeForwardedPortAt. It is declared in the body, so it takes no part in the data class
   * equals.
   */
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    // Subscriptions use the eternal lifetime, so they are never removed.
    allListsForForwardedPorts.forEach { list ->
      list.advise(Lifetime.Eternal) { updateAllForwardedPortsList() }
    }
  }

  /**
   * Walks the lists in order, subtracting each list's size from the index until the index falls
   * inside one. With sizes 2, 3 and 1, index 3 skips the first list (the offset becomes 2) and
   * removes directForwardPorts[1]; any index of 6 or more returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var netOffset = 0
    allListsForForwardedPorts.forEach { list ->
      with(list.size) {
        if (index - netOffset < this) {
          return list.removeAt(index - netOffset)
        }
        netOffset += this
      }
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    // Changing the target list fires its advise handler, which rebuilds allForwardedPorts.
    findTargetForwardedPortsList(portData).add(portData)
  }

  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    // Each port is added separately, so allForwardedPorts is rebuilt once per port.
    portsData.forEach(::addForwardedPort)
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).remove(portData)
  }

  /**
   * Dispatches on the runtime subtype; any other ForwardedPortUiData subclass makes error throw
   * IllegalStateException, with the class's simple name appended to a decoded message.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> =
    when (portUiData) {
      is ForwardedReversePortUiData -> reverseForwardPorts
      is ForwardedExposedPortUiData -> exposedPorts
      is ForwardedDirectPortUiData -> directForwardPorts
      else -> error(
        decodeString(-919062840 - 40150, -919062840 - 32719, 91640798085994L.toInt()) +
          portUiData.javaClass.simpleName
      )
    }

  private fun updateAllForwardedPortsList() {
    // This is a full rebuild, not an incremental patch; clearing first leaves no stale entries,
    // and the add order matches removeForwardedPortAt.
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Start values for the per-string key stream, picked by the first encoded character
    private val seedTable = intArrayOf(
      39, 201, 21, 120, 205, 30, 63, 4, 95, 163,
      90, 192, 129, 55, 134, 150, 48, 182, 214, 102,
      35, 103, 111, 141, 148, 2, 143, 209, 70, 152,
      19, 140, 77, 231, 203, 155, 115, 99, 169, 22,
      212, 245, 118, 20, 50, 54, 228, 75, 69, 189,
      119, 37, 56, 32, 138, 194, 156, 142, 15, 250,
      42, 113, 49, 98, 74, 51, 190, 45, 178, 31,
      107, 108, 200, 36, 7, 92, 14, 8, 89, 210,
      224, 184, 221, 88, 132, 235, 13, 195, 204, 172,
      243, 62, 110, 123, 3, 170, 96, 27, 10, 232,
      151, 106, 176, 25, 128, 206, 44, 171, 82, 139,
      71, 154, 122, 160, 207, 0, 60, 67, 226, 58,
      193, 234, 61, 188, 186, 116, 233, 135, 211, 26,
      12, 222, 29, 46, 47, 6, 83, 208, 179, 225,
      43, 144, 97, 40, 198, 23, 124, 199, 1, 105,
      161, 5, 112, 65, 137, 183, 240, 93, 73, 16,
      117, 227, 242, 11, 216, 126, 146, 64, 53, 33,
      191, 185, 175, 187, 80, 241, 87, 79, 220, 173,
      213, 215, 125, 162, 217, 255, 254, 94, 18, 247,
      219, 34, 180, 246, 229, 177, 28, 244, 252, 164,
      136, 197, 236, 157, 130, 68, 57, 159, 237, 76,
      147, 38, 109, 239, 158, 174, 17, 149, 145, 52,
      66, 121, 24, 249, 41, 72, 131, 248, 153, 218,
      251, 196, 181, 166, 168, 85, 84, 91, 133, 81,
      165, 238, 253, 100, 78, 9, 127, 230, 104, 86,
      114, 202, 101, 223, 59, 167,
    )

    init {
      val chunkKeys = intArrayOf(7, 120, 32, 85, 66, 42, 12)
      val strings = arrayOfNulls<String>(34)
      var count = 0
      // Two segments of length-prefixed chunks, each with its own key and first chunk length
      for ((segment, firstLength, key) in listOf(Triple("", 8, 62), Triple("", 19, 30))) {
        var position = 0
        var chunkLength = firstLength
        // Each character of a chunk is XORed with the segment key combined with chunkKeys, cycled
        // by position. After a chunk, the character at the next position gives the following
        // chunk's length, and the loop ends once the position reaches the segment end.
        while (true) {
          val chars = segment.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= segment.length) break
          chunkLength = segment[position].code
          position++
        }
      }
      encodedStrings = strings
      // Decoded slots start null and are filled on the first call to decodeString for each index.
      decodedStrings = arrayOfNulls(34)
    }

    // Decodes a stored string on first use and caches the result
    private fun decodeString(id: Int, keyA: Int, keyB: Int): String {
      // The entry index comes from XORing id and keyB with a fixed mask and keeping the low 16
      // bits.
      val index = (id xor keyB xor 0x1a95) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val seed = seedTable[chars[0].code and 0xff]
        val mixed = keyA xor keyB
        // The even-position key starts from the low byte of keyA xor keyB, and the odd key from
        // the next byte. Each has the seed subtracted and is wrapped into 0..255, so a low byte of
        // 10 with seed 39 gives 10 - 39 + 256 = 227.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so each output depends on the ones before it; a key of 1 rotates
            // to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching the interned result means later calls with the same index return it without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
