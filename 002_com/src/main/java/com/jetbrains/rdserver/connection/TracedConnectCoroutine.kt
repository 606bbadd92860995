/*
 * Runs one traced connection attempt. It ends a marker span at once, opens a main span, and waits
 * up to a timeout for a session acceptor built from the connect parameters on a nested lifetime.
 * If an acceptor arrives, the owning policy starts a session; if not, a warning naming the
 * transport type and label is logged. The companion fills a table of encoded strings once at class
 * load, and decodeString decodes entries on first use and caches them.
 */
package com.jetbrains.rdserver.connection

import com.intellij.cwm.connection.lobby.tasks.ConnectionSessionLambda
import com.intellij.platform.diagnostic.telemetry.IJTracer
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class TracedConnectCoroutine(private val outerLifetime: Lifetime, private val transportType: TransportType, private val label: String,
                             private val owner: ConnectionPolicy, private val reconnect: Boolean,
                             private val connectParams: com.intellij.platform.split.connection.R.R.S.P) {
  suspend fun run() {
    val key = 18106283226940L
    val tracer: IJTracer = TelemetryManager.getTracer(RDCT)
    val spanName = decodeString(1298903700 + 4611, 1298903700 + 18799, key.toInt())
    // This span is started and ended right away, so it only marks the moment the attempt began,
    // apart from the main span below.
    tracer.spanBuilder(spanName + decodeString(1298903700 + 4610, 1298903700 + 12098, key.toInt())).startSpan().end()
    val spanBuilder : SpanBuilder = tracer.spanBuilder(spanName)
    val span : Span = spanBuilder.startSpan()
    try {
      // While the span is current, spans started inside the block become its children; the scope
      // closes when the block exits.
      span.makeCurrent().use {
        // A nested lifetime ends whenever the outer lifetime ends, so the wait below also stops
        // with its owner.
        val connectionLifetime = outerLifetime.createNested()
        val timeout : Duration = com.intellij.platform.split.connection.k.S.P.L.O().k()
        // On timeout this returns null instead of throwing, which sends control to the warning
        // branch.
        val sessionAcceptor = withTimeoutOrNull(timeout, ConnectionSessionLambda(connectParams,
                                                                                      connectionLifetime))
        if (sessionAcceptor == null) {
          ConnectionLog.logger().warn(decodeString(1298903700 + 4607, 1298903700 + 14637, key.toInt()) + transportType + decodeString(1298903700 + 4606, -1298903700 - -5236, key.toInt()) + label + decodeString(1298903700 + 4605, 1298903700 + 14028, key.toInt()))
        }
        else {
          // The session is bound to the outer lifetime, not the nested one created for the wait.
          owner.startSession(outerLifetime, sessionAcceptor, EdtScheduler, reconnect)
        }
      }
    }
    catch (exception : CancellationException) {
      // Cancellation is rethrown before the generic handler, so a cancelled attempt does not mark
      // the span as an error.
      throw exception
    }
    catch (exception : Throwable) {
      // Any other failure marks the span as an error and then propagates to the caller.
      span.setStatus(StatusCode.ERROR)
      throw exception
    }
    finally {
      // The span ends on every path: success, timeout, cancellation or failure.
      span.end()
    }
  }
  
  companion object {
    /**
     * Encoded entries filled by init, indexed by the same row number as stringCache.
     */
    private val strings: Array<String?>
    /**
     * Decoded results, null until decodeString first needs that row.
     */
    private val stringCache: Array<String?>

    private val keyTable = intArrayOf(
      183, 154, 231, 222, 206, 137, 1, 177, 162, 143, 217, 229, 121, 249, 6, 134,
      79, 17, 128, 224, 23, 123, 107, 32, 3, 69, 95, 133, 82, 55, 223, 170,
      104, 127, 119, 203, 43, 197, 124, 153, 198, 126, 49, 230, 167, 208, 138, 207,
      15, 221, 160, 125, 19, 70, 245, 239, 98, 39, 34, 168, 253, 159, 89, 140,
      174, 186, 199, 93, 163, 204, 29, 232, 187, 113, 83, 62, 48, 115, 193, 173,
      53, 0, 114, 4, 88, 25, 148, 56, 80, 24, 202, 240, 149, 18, 33, 144,
      214, 65, 131, 97, 156, 157, 21, 201, 251, 155, 2, 14, 179, 152, 10, 182,
      64, 136, 176, 238, 38, 227, 90, 105, 172, 246, 220, 103, 189, 141, 111, 44,
      243, 72, 129, 102, 132, 13, 130, 84, 106, 73, 248, 68, 200, 171, 45, 219,
      5, 184, 42, 234, 20, 225, 233, 47, 145, 212, 135, 11, 76, 150, 58, 196,
      211, 112, 216, 151, 181, 67, 96, 78, 100, 109, 210, 139, 16, 254, 7, 54,
      75, 146, 192, 228, 9, 40, 244, 209, 252, 108, 122, 178, 28, 250, 169, 247,
      85, 215, 22, 35, 63, 27, 94, 110, 46, 188, 118, 241, 66, 51, 91, 158,
      164, 92, 195, 61, 86, 101, 226, 191, 175, 8, 30, 205, 37, 60, 31, 242,
      71, 180, 117, 190, 120, 36, 81, 218, 165, 116, 255, 57, 166, 161, 59, 185,
      237, 213, 87, 12, 235, 52, 236, 74, 147, 50, 194, 41, 77, 26, 142, 99)

    // Unpacks the two length-prefixed string blocks into the encoded string table.
    init {
      val decoded = arrayOfNulls<String>(8)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 33
      var offset = -1
      var seed = 84
      var secondBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The salt repeats every seven characters and is combined with the block's seed for each
          // character.
          val salt = when (index % 7) {
            0 -> 108
            1 -> 118
            2 -> 117
            3 -> 2
            4 -> 88
            5 -> 72
            else -> 31
          }
          chars[index] = (chars[index].code xor (seed xor salt)).toChar()
          index++
        } while (index < chars.size)
        decoded[count++] = String(chars).intern()
        offset += chunkLength
        // After a chunk, the character at the new offset gives the length of the next chunk, and
        // reading resumes just past it.
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // Once both blocks have run out of data, the loop stops.
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 20
        offset = -1
        seed = 118
        secondBlock = true
      }
      strings = decoded
      stringCache = arrayOfNulls(8)
    }
    
    /**
     * Indices outside the table fall back to 99 instead of throwing.
     */
    private fun keyFor(b : Int) : Int {
      return keyTable.getOrElse(b) {
        99
      }
    }
    
    // Decodes an entry of the string table once and caches the result.
    private fun decodeString(itemData : Int, last : Int, timestamp : Int) : String {
      // Only the low 16 bits of the combined arguments pick the row.
      val rowID = (itemData xor timestamp xor 0xffffb3ab.toInt()) and 0xffff
      if (stringCache[rowID] == null) {
        val chars = strings[rowID]!!.toCharArray()
        val value = keyFor(chars[0].code and 0xff)
        val mixed = last xor timestamp
        // The key is wrapped into 0..255; for example, a low byte of 10 minus a table value of 30
        // gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - value
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - value
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          val c = chars[index]
          if (index % 2 == 0) {
            chars[index] = (c.code xor evenKey).toChar()
            // The next even key is the old key rotated right by three bits within a byte, XORed
            // with the decoded character; for example, 1 rotates to 32. Each output therefore
            // changes the key for the next character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Stored interned, so later calls for this row return the cached string without decoding
        // again.
        stringCache[rowID] = String(chars).intern()
      }
      return stringCache[rowID]!!
    }
  }
}
