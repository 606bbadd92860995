/*
 * Watches a bound component adapter for draw operations that pile up without being flushed, and
 * reacts once the gap since the last flush exceeds a set interval. The first inspection runs after
 * a start-up delay, and each inspection then schedules the next one on the same alarm until the
 * alarm is disposed. Callers must call notifyFlush after each real flush, because that timestamp
 * is the only measure of idleness. On a stall it can log the window's repaint and buffering state,
 * repair it through reflection and Swing internals, and force a flush, each step switched by an
 * environment variable. Every literal string is stored encoded in the companion and decoded on
 * first use.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") // SwingUtilities3 is read with java.desktop's package opened at run time (run.sh, tests)

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.JRootPane
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The alarm is parented to the adapter's disposable, so disposing the adapter stops further
 * inspections.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
  /**
   * Starts at construction time, so the first check measures idleness from creation if no flush
   * has been reported yet.
   */
  private var lastFlushTime: Instant = Instant.now()

  init {
    // When disabled, nothing is ever scheduled, so inspect never runs for this instance.
    if (flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  /**
   * Acts only when all three conditions hold. For example, with the default 100 ms interval, a
   * flush 250 ms ago and 3 pending operations, it acts, while 0 pending operations or an idle time
   * of 80 ms skips straight to rescheduling.
   */
  private fun inspect() {
    // Converting the Long keeps only its low 32 bits, and that value is the key for every decode
    // in this method.
    val stringKey = 51841662114735L.toInt()
    val idleMs = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
    val drawOperationsCollected = adapter.drawOperationsCollected()

    if (adapter.isBound() && drawOperationsCollected > 0 && idleMs > flushAwareIntervalMs) {
      val window = adapter.window

      // Throws ClassCastException if the adapter's window is not a RootPaneContainer.
      val rootPane = (window as RootPaneContainer).rootPane

      // The call throws if no repaint manager is returned.
      val repaintManager = RepaintManager.currentManager(window)!!

      // Read a private property of the repaint manager reflectively and take the last part of its class name
      val repaintManagerFieldName = decryptString(1406861009, 1406839683, stringKey)
      val repaintManagerProperty = repaintManager::class.memberProperties
        .firstOrNull { it.name == repaintManagerFieldName } as? KProperty1<RepaintManager, *>
      repaintManagerProperty?.isAccessible = true
      // Throws if the named property is missing or holds null, which aborts the inspection before
      // it reschedules.
      val repaintManagerFieldValue = (repaintManagerProperty?.get(repaintManager) as? Any)!!
      val fieldClassName = repaintManagerFieldValue.javaClass.name.split("").last()

      val bufferStrategy = window.bufferStrategy
      val vsyncRequested = SwingUtilities3.isVsyncRequested(window)

      // Null when there is no root pane, when the property is not found or when its value is not a
      // Boolean. Recovery below acts only on an explicit false.
      val rootPaneFlag = rootPane?.let { pane ->
        val rootPaneFieldName = decryptString(1406861015, -1406846202, stringKey)
        val rootPaneProperty = pane::class.memberProperties
          .firstOrNull { it.name == rootPaneFieldName } as? KProperty1<JRootPane, *>
        rootPaneProperty?.isAccessible = true
        rootPaneProperty?.get(pane) as? Boolean
      }

      if (flushAwareInformEnabled) {
        // Empty when forced flushing is off, so the message carries the extra text only when a
        // flush will follow.
        val forceFlushSuffix = if (flushAwareForceFlush) decryptString(1406861014, 1406837128, stringKey) else ""
        // Logged at warn level with the idle time, pending count, repaint-manager class, buffer
        // strategy, vsync request and root-pane flag. trimIndent strips indentation from the
        // assembled text.
        logger.warn((decryptString(1406861013, -1406838475, stringKey) + idleMs +
                     decryptString(1406861012, -1406857254, stringKey) + drawOperationsCollected +
                     decryptString(1406861019, -1406842384, stringKey) + forceFlushSuffix +
                     decryptString(1406861018, 1406844585, stringKey) + fieldClassName +
                     decryptString(1406861017, 1406855705, stringKey) + bufferStrategy +
                     decryptString(1406861016, 1406844785, stringKey) + vsyncRequested +
                     decryptString(1406861023, 1406856956, stringKey) + rootPaneFlag +
                     decryptString(1406861022, 1406857281, stringKey)).trimIndent())
      }

      // Each repair below is logged before and after its check, so the log shows which checks ran
      // even when nothing needed changing.
      if (flushAwareAutoRecovery) {
        logger.info(decryptString(1406861021, 1406838081, stringKey))
        logger.info(decryptString(1406861020, 1406838594, stringKey))
        // The field is replaced only when its class name differs from the expected one.
        if (fieldClassName != decryptString(1406860995, 1406842240, stringKey)) {
          logger.info(decryptString(1406860994, 1406839395, stringKey))
          // Loads a class by name and calls its no-arg constructor, forced accessible so a
          // non-public constructor works. The new instance is then written into the repaint
          // manager's field.
          val replacement = Class.forName(decryptString(1406860993, -1406832944, stringKey))
            .getDeclaredConstructor()
            .apply { isAccessible = true }
            .newInstance()
          repaintManager.setField(decryptString(1406860992, 1406849443, stringKey), replacement)
        }
        logger.info(decryptString(1406860999, -1406836273, stringKey))

        if (bufferStrategy == null) {
          logger.info(decryptString(1406860998, -1406834179, stringKey))
          // Creates a two-buffer strategy only when the window has none.
          window.createBufferStrategy(2)
        }
        logger.info(decryptString(1406860997, -1406849716, stringKey))

        if (!vsyncRequested) {
          logger.info(decryptString(1406860996, 1406839087, stringKey))
          SwingUtilities3.setVsyncRequested(window, true)
        }
        logger.info(decryptString(1406861003, -1406828766, stringKey))

        // Because null is excluded, the root pane exists whenever this branch is taken.
        if (rootPaneFlag == false) {
          logger.info(decryptString(1406861002, -1406858619, stringKey))
          rootPane.setField(decryptString(1406861001, 1406845467, stringKey), true)
        }
      }

      // Runs independently of the inform and recovery switches.
      if (flushAwareForceFlush) {
        adapter.flush()
      }
    }

    // Stops the self-rescheduling loop once the alarm's parent has been disposed.
    if (isDisposed) {
      return
    }

    schedule(flushAwareIntervalMs)
  }

  private fun schedule(delayMillis: Int) {
    // ModalityState.any lets the check run even while a modal dialog is open.
    addRequest(::inspect, delayMillis, ModalityState.any())
  }

  companion object {
    /**
     * Indexed by the low byte of a pooled string's first character to get the offset for its two
     * starting keys.
     */
    private val decryptionOffsets = intArrayOf(
      128, 60, 114, 216, 210, 229, 179, 12, 163, 92,
      36, 137, 164, 171, 116, 175, 74, 4, 174, 3,
      253, 17, 14, 16, 200, 213, 87, 221, 18, 39,
      134, 212, 180, 120, 122, 228, 13, 61, 236, 255,
      48, 245, 208, 230, 97, 21, 211, 202, 168, 95,
      165, 99, 235, 170, 71, 118, 190, 35, 248, 246,
      139, 142, 101, 73, 243, 7, 102, 143, 184, 162,
      196, 11, 58, 94, 34, 66, 37, 183, 29, 69,
      6, 197, 150, 191, 38, 59, 151, 161, 32, 193,
      234, 177, 166, 231, 15, 31, 104, 195, 45, 65,
      106, 203, 154, 232, 125, 141, 51, 148, 237, 135,
      103, 220, 207, 26, 156, 131, 127, 194, 80, 206,
      82, 121, 117, 251, 233, 187, 138, 112, 204, 54,
      247, 160, 133, 140, 129, 250, 77, 152, 215, 43,
      46, 20, 64, 209, 79, 83, 124, 227, 198, 115,
      132, 157, 155, 93, 147, 181, 189, 225, 199, 2,
      186, 52, 88, 107, 8, 10, 252, 85, 24, 41,
      53, 188, 219, 192, 173, 109, 201, 238, 111, 217,
      27, 126, 239, 86, 78, 136, 244, 55, 56, 242,
      23, 119, 178, 57, 223, 30, 254, 19, 5, 205,
      130, 33, 49, 113, 176, 105, 146, 63, 108, 72,
      98, 240, 153, 123, 159, 44, 25, 182, 110, 90,
      68, 218, 47, 96, 149, 144, 145, 67, 28, 214,
      100, 76, 62, 22, 9, 185, 172, 75, 226, 249,
      1, 169, 167, 40, 224, 0, 91, 158, 81, 241,
      50, 42, 70, 89, 84, 222
    )

    /**
     * Cycled by character index modulo 7 while unpacking segments.
     */
    private val segmentKeys = intArrayOf(110, 75, 102, 9, 110, 92, 79)

    /**
     * Must be declared after segmentKeys, and decryptedStrings must come before the key values,
     * because companion properties initialize in textual order and later ones call these helpers.
     */
    private val encryptedStrings: Array<String?> = unpackStringPool()
    private val decryptedStrings = arrayOfNulls<String>(40)

    private val FLUSH_AWARE_ENABLED_KEY = decryptString(483257467, -483249750, 92763186907429L.toInt())
    private val FLUSH_AWARE_INFORM_KEY = decryptString(483257466, -483232344, 92763186907429L.toInt())
    private val FLUSH_AWARE_INTERVAL_KEY = decryptString(483257469, -483241583, 92763186907429L.toInt())
    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(483257468, 483240047, 92763186907429L.toInt())
    private val FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(483257471, -483249427, 92763186907429L.toInt())
    private val FLUSH_AWARE_AUTO_RECOVERY = decryptString(483257470, 483231980, 92763186907429L.toInt())

    /**
     * Boolean switches default to true when unset; any set value other than a case-insensitive
     * "true" turns them off.
     */
    private val flushAwareEnabled = System.getenv(decryptString(483257410, 483257979, 92763186907429L.toInt()))?.toBoolean() != false
    private val flushAwareInformEnabled = System.getenv(decryptString(483257413, -483231059, 92763186907429L.toInt()))?.toBoolean() != false
    /**
     * Unset or non-numeric values fall back to 100 ms; the first-inspection delay below falls back
     * to 2000 ms the same way.
     */
    private val flushAwareIntervalMs = System.getenv(decryptString(483257412, 483248834, 92763186907429L.toInt()))?.toIntOrNull() ?: 100
    private val flushAwareFirstFlushDelayMs = System.getenv(decryptString(483257415, -483247650, 92763186907429L.toInt()))?.toIntOrNull() ?: 2_000
    private val flushAwareForceFlush = System.getenv(decryptString(483257414, 483234056, 92763186907429L.toInt()))?.toBoolean() != false
    private val flushAwareAutoRecovery = System.getenv(decryptString(483257465, 483239872, 92763186907429L.toInt()))?.toBoolean() != false

    private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

    // Splits the packed blobs into the encoded string pool
    private fun unpackStringPool(): Array<String?> {
      // Sized to 40, the same as the decoded-string cache that shares its indexes.
      val pool = arrayOfNulls<String>(40)
      // The second call starts at the count returned by the first, so both blobs fill one pool
      // without overlap.
      val count = unpackSegments("", 7, 122, pool, 0)
      unpackSegments("", 25, 5, pool, count)
      return pool
    }

    // Each segment is prefixed by its length; the first length is given
    private fun unpackSegments(blob: String, firstLength: Int, xorKey: Int, pool: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      do {
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // Each character is XORed with the blob's key combined with the cycling segment key for
          // its position.
          chars[index] = (chars[index].code xor (xorKey xor segmentKeys[index % 7])).toChar()
        }
        pool[count++] = String(chars).intern()
        position += length
        // After each segment, the next character gives the following segment's length and is
        // skipped.
        val more = position < blob.length
        if (more) {
          length = blob[position].code
          position++
        }
      } while (more)
      return count
    }

    // Decodes a pooled string on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Maps the id and key to a pool slot, which must fall within the 40 entries.
      val index = (id xor key xor 0x257c) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = decryptionOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the offset can go negative, so 256 is added back. For example, a low byte of
        // 10 with offset 20 gives 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each
            // character depends on the ones before it in the same even or odd lane.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached so each string is decoded only once per process.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
