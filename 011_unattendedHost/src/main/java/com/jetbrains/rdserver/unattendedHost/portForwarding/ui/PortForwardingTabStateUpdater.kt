/*
 * Keeps the port forwarding tab's UI model in step with per-client port events. Each callback
 * first drops ports that ForwardedPortUtil reports as non-user TCP ports. It then looks up the
 * matching UI entry in the list chosen by the port's kind and writes the new value into that
 * entry's property. portAdded creates an entry through ForwardPortUiDataFactory, and portRemoved
 * removes it. Log texts are kept encoded in the companion, then decoded and cached by slot on
 * first use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Updates the Port Forwarding tab state.
 */
class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) : PerClientPortListener {
  /**
   * While the state is saving, added ports are ignored. A port that already matches an entry is
   * also skipped, so a repeated add event never creates a second row.
   */
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    if (state.isSaving) return
    // The block returns from portAdded itself whenever the lookup finds an entry, so only unknown
    // ports reach the factory call.
    with(this.findForwardedPortUiDataForPort(port)) {
      if (this != null) {
        return
      }
    }

    // The updater's own lifetime goes to the factory, so every entry it creates is built with the
    // same lifetime.
    this@PortForwardingTabStateUpdater.state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port))
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // An unknown port is only logged, and the state stays unchanged.
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: run {
      logger.info(decodeString(879287860, 879266000, 134989942826700L.toInt()))
      return
    }
    state.removeForwardedPort(portUiData)
  }

  /**
   * A null new name is stored as an empty string. An entry with no name property ignores the
   * change.
   */
  override fun nameChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldName: String?,
    newName: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: return
    val nameProperty = portUiData.nameProperty ?: return
    nameProperty.set(newName ?: "")
  }

  /**
   * This works like nameChanged: a null description becomes an empty string, and a missing
   * property means nothing is written.
   */
  override fun descriptionChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldDescription: String?,
    newDescription: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: return
    val descriptionProperty = portUiData.descriptionProperty ?: return
    descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldIcon: Icon?,
    newIcon: Icon?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null icon returns early, so this callback cannot clear an icon. Only the icon held in the
    // entry's status property is updated.
    val iconNonNull = newIcon ?: return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: return
    val iconProperty = portUiData.statusProperty?.icon ?: return
    iconProperty.set(iconNonNull)
  }

  /**
   * Unlike name and description, a null tooltip is passed through as null.
   */
  override fun tooltipChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldTooltip: String?,
    newTooltip: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: return
    val property = portUiData.tooltipProperty ?: return
    property.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: run {
      logger.info(decodeString(29321456, 29295931, 139083896623113L.toInt()))
      return
    }
    // The read-only flag is set first, then the reason (possibly null) replaces the tooltip. The
    // reason may later be overwritten by tooltipChanged.
    portUiData.isReadOnlyProperty.set(true)
    portUiData.tooltipProperty.set(reason)
  }

  /**
   * The exposed URL is written into the entry's local port value, which then holds a URL rather
   * than a number.
   */
  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = this.findForwardedPortUiDataForPort(port) ?: return
    val localPortValueRwProperty = portUiData.localPortValueProperty ?: return
    localPortValueRwProperty.set(newUrl)
  }

  override fun stateChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    newState: ServerSocketPortState,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // An unknown port is a silent no-op here, without the log line that portRemoved writes.
    this.findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
  }

  /**
   * The list is chosen in order: reverse per-client ports are checked first, then exposed ports,
   * and everything else goes to direct ports.
   */
  private fun findForwardedPortUiDataForPort(forwardedPort: ForwardedPort): ForwardedPortUiData? {
    val portList = when {
      isPerClientReversedForwardedPort(forwardedPort.configuration) -> {
        state.reverseForwardPorts
      }
      isExposedPort(forwardedPort.configuration) -> state.exposedPorts
      else -> state.directForwardPorts
    }
    // An entry matches if its stored port has the same target port number, or if its remote port
    // text parses to that number. For example, the text "8080" matches target 8080 even when no
    // port is stored yet, while "abc" parses to null and fails. If several entries match, the
    // first in the list wins.
    val findForwardedPortUiDataForPort = portList.firstOrNull { uiData ->
      val uiDataPort = uiData.forwardedPortProperty.value
      val matchesPort = uiDataPort != null && uiDataPort.targetPortNumber == forwardedPort.targetPortNumber
      val matchesLocalPortNumber = uiData.remotePortValueProperty.value.toIntOrNull()?.let { it == forwardedPort.targetPortNumber } == true
      matchesPort || matchesLocalPortNumber
    }
    // Every lookup logs the found entry's name and port, or null for both when nothing matched.
    logger.info(decodeString(1313402627, 1313387029, 44932634449911L.toInt()) + findForwardedPortUiDataForPort?.name +
                decodeString(1313402626, 1313378247, 44932634449911L.toInt()) + findForwardedPortUiDataForPort?.forwardedPortProperty?.value)
    return findForwardedPortUiDataForPort
  }

  companion object {
    // Per-position XOR mask applied to the characters of each stored blob
    private val ROUND_KEYS = intArrayOf(18, 89, 83, 68, 125, 65, 54)

    // Start offset of the rolling keys, selected by the first character of an encoded string
    private val SUBSTITUTION = intArrayOf(
      61, 80, 97, 71, 181, 8, 165, 255, 96, 51, 79, 239, 83, 206, 37, 221,
      85, 94, 166, 32, 25, 176, 192, 12, 121, 171, 151, 242, 187, 28, 231, 60,
      248, 81, 185, 219, 175, 193, 68, 58, 82, 157, 98, 218, 134, 154, 55, 135,
      5, 3, 21, 7, 172, 54, 241, 24, 22, 214, 215, 159, 178, 118, 128, 240,
      111, 216, 67, 163, 251, 52, 236, 88, 57, 210, 36, 164, 238, 232, 130, 41,
      69, 249, 155, 244, 127, 140, 131, 235, 27, 195, 47, 65, 133, 70, 9, 196,
      173, 73, 168, 77, 203, 233, 31, 138, 101, 1, 45, 227, 109, 137, 145, 117,
      84, 4, 245, 149, 228, 148, 106, 125, 38, 23, 116, 56, 202, 194, 222, 49,
      160, 174, 247, 123, 53, 100, 169, 74, 75, 197, 147, 76, 220, 212, 63, 90,
      188, 254, 152, 44, 234, 189, 29, 143, 184, 89, 93, 108, 0, 42, 199, 115,
      200, 177, 30, 186, 153, 208, 167, 10, 95, 142, 224, 201, 114, 205, 250, 78,
      146, 161, 211, 6, 156, 246, 72, 103, 158, 229, 141, 132, 66, 104, 113, 150,
      217, 64, 204, 62, 40, 20, 225, 198, 179, 34, 209, 43, 86, 46, 124, 26,
      16, 252, 11, 110, 162, 19, 144, 253, 59, 14, 112, 213, 237, 122, 136, 39,
      102, 50, 223, 190, 99, 91, 105, 107, 87, 243, 33, 226, 119, 129, 191, 170,
      182, 139, 183, 2, 230, 120, 17, 180, 92, 13, 48, 126, 207, 18, 15, 35,
    )

    /**
     * The encoded table is built once when the companion initializes. The 13-slot cache next to it
     * starts empty and fills as strings are decoded.
     */
    private val encodedStrings: Array<String?> = buildEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(13)

    private val logger = Logger.getInstance(Companion::class.java)

    // Splits the length-prefixed blobs into strings and removes each blob's XOR mask
    private fun buildEncodedStrings(): Array<String?> {
      // count advances by one for each chunk, so the blobs together must yield at most 13 chunks.
      val result = arrayOfNulls<String>(13)
      var count = 0
      val blobs = arrayOf("", "")
      val firstLengths = charArrayOf('\b', '\r')
      val masks = intArrayOf(4, 6)
      for (blobIndex in blobs.indices) {
        val blob = blobs[blobIndex]
        // The first chunk's length comes from firstLengths. Each later chunk's length is the
        // character just before it, which the loop then skips.
        var length = firstLengths[blobIndex].code
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // j restarts at zero for each chunk, so the round key cycle restarts with every
            // string.
            chars[j] = (chars[j].code xor (masks[blobIndex] xor ROUND_KEYS[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += length
          // The loop stops as soon as the position reaches the blob's end, with no trailing length
          // character read.
          if (position >= blob.length) break
          length = blob[position].code
          position++
        }
      }
      return result
    }

    // Decodes and caches a stored string; even and odd characters use separate rolling keys
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot keeps only the low 16 bits, so callers must pass an index and seed whose
      // combination lands within 0..12.
      val slot = (index xor seed xor 0xfffff8fe.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // The non-null assertion relies on every reachable slot having been filled by
      // buildEncodedStrings.
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // If the low byte of key xor seed is 10 and the offset is 30, then 10 - 30 = -20, which
      // wraps to 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte, then XORed with the just-decoded
          // character. So each key depends on the earlier output, and characters must be decoded
          // in order. For example, key 1 becomes 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The interned result is cached in the slot, so later calls skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
