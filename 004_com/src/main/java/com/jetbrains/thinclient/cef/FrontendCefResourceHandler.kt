/*
 * Serves one browser resource request by passing it through the RdCefBrowser model and streaming
 * the reply back into CEF. processRequest starts the model's resourceRequest task and keeps the
 * returned response. CEF then calls getResponseHeaders, which copies that response's fields, and
 * calls readResponse repeatedly, which drains a shared ByteBuffer and fetches a new chunk whenever
 * the buffer is empty. Task results run on callbackScheduler and resume CEF through its callback.
 * cancel ends the lifetime that every started task is bound to.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Every model task this handler starts is bound to this lifetime, so terminating it in cancel
   * ends them all.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Assigned only when resourceRequest succeeds, so getResponseHeaders and readResponse must not
   * run before that or the lateinit access throws.
   */
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value defaults to 16 and is limited to 1..1024; shifting left by 10 multiplies it
   * by 1024, so the default gives 16384 bytes.
   */
  private val packetSize = Registry.intValue(decryptString(-228848220 + 7685, 228848220 - 18882, 135355665502985L.toInt()), 16, 1, 1024) shl 10
  /**
   * Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
   * readResponse call fetches a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set once a fetched chunk did not fill the buffer.
   */
  private var eof = false

  /**
   * Returning true tells CEF the request is handled; the callback later continues or cancels it.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(877513650 + 43049, -877513650 - 25981, 109114521684841L.toInt()) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decryptString(-185070840 - 46910, -185070840 - 46663, 93183425325945L.toInt()) + responseModel.printToString() }

          // A negative status is treated as a failed request, so CEF is told to cancel rather than
          // read headers.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-325315740 - 38606, -325315740 - 39545, 97216259359782L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1523426610 + 17919, 1523426610 + 8549, 107405770593152L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-762040980 + 3626, 762040980 + 6814, 130755222324001L.toInt()) }

    // Maps the model's numeric error code to the CEF enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Serves bytes already buffered first, for example 4096 of 10000 buffered bytes, leaving 5904
   * for the next call.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      val count = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, count)
      bytesRead.set(count)
      log {
        decryptString(1820300160 - 22221, -1820300160 + 23318, 102393840616455L.toInt()) + count +
        decryptString(1820300160 - 22222, -1820300160 + 17089, 102393840616455L.toInt())
      }
      return true
    }

    // Nothing is buffered, so this call reports 0 bytes and either ends the stream or waits for a
    // chunk.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(1488693060 + 20304, 1488693060 + 14665, 64494717603374L.toInt()) }
      // Returning false tells CEF the response is complete.
      return false
    }

    // Clearing resets position to 0 and limit to capacity so the next chunk can be written in.
    buffer.clear()
    log { decryptString(1874432070 - 48087, -1874432070 + 39266, 13719999917268L.toInt()) }
    // Asks for at most one buffer's capacity of bytes.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than the capacity leaves room and marks the last chunk: with 16384
          // capacity, a 5000-byte chunk sets eof. A chunk that fills the buffer exactly leaves eof
          // false, so one more fetch happens later.
          eof = buffer.hasRemaining()
          // Switches the buffer back to reading, so remaining() is the chunk length.
          buffer.flip()
          log { decryptString(-1213577130 - 17585, 1213577130 - 636, 89883862006557L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-226095750 + 6302, -226095750 + 7811, 28011550629537L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-319024380 + 968, -319024380 + 13988, 66734882844274L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true with bytesRead 0 makes CEF wait until callback.Continue lets it read again.
    return true
  }

  override fun cancel() {
    log { decryptString(-551935770 - 14171, -551935770 - 41087, 81621006520631L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is on; every line carries the browser and
   * request ids.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) LOG.debug(
      decryptString(-1632738990 + 30218, -1632738990 + 12136, 2996254453747L.toInt()) + browserId +
      decryptString(-1632738990 + 30221, -1632738990 + 40370, 2996254453747L.toInt()) + requestId +
      decryptString(-1632738990 + 30220, 1632738990 - 17791, 2996254453747L.toInt()) + messageProvider()
    )
  }

  private companion object {
    /**
     * Applied in a cycle of seven by character index while unpacking the string table.
     */
    private val CHUNK_MASKS = intArrayOf(90, 21, 9, 64, 49, 13, 23)

    /**
     * Indexed by the low byte of an entry's first character to get the key shift in decryptString.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      88, 189, 145, 151, 202, 23, 39, 50, 194, 61, 113, 236, 99, 42, 30, 38,
      26, 215, 49, 186, 68, 103, 31, 230, 98, 223, 160, 4, 124, 176, 181, 120,
      41, 80, 97, 65, 37, 173, 14, 185, 214, 51, 245, 168, 142, 126, 220, 163,
      64, 246, 217, 35, 182, 75, 2, 28, 251, 87, 134, 102, 108, 166, 232, 81,
      54, 45, 242, 221, 121, 169, 83, 205, 228, 229, 199, 10, 200, 109, 47, 231,
      100, 93, 22, 89, 59, 206, 90, 207, 72, 249, 140, 159, 147, 252, 119, 55,
      157, 191, 193, 211, 125, 150, 101, 60, 233, 135, 117, 250, 175, 154, 165, 156,
      86, 5, 92, 127, 216, 153, 56, 95, 53, 27, 143, 122, 208, 71, 66, 144,
      63, 62, 116, 212, 33, 136, 57, 235, 218, 149, 24, 1, 161, 131, 141, 234,
      240, 36, 105, 114, 167, 238, 12, 40, 79, 13, 132, 183, 112, 20, 29, 171,
      104, 213, 172, 179, 219, 137, 222, 180, 164, 110, 130, 0, 70, 44, 19, 190,
      184, 67, 84, 148, 138, 111, 187, 15, 198, 239, 32, 115, 91, 237, 158, 241,
      58, 8, 178, 247, 139, 155, 34, 201, 9, 224, 25, 188, 17, 77, 162, 94,
      204, 21, 203, 106, 254, 74, 152, 7, 133, 248, 129, 82, 209, 46, 174, 170,
      52, 69, 253, 11, 146, 3, 128, 85, 96, 48, 225, 177, 118, 43, 123, 192,
      16, 6, 255, 196, 73, 243, 78, 244, 210, 18, 197, 107, 227, 195, 226, 76,
    )

    /**
     * Filled once in init; decodedStrings caches each slot after its first decode.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Two packed segments; each entry is preceded by its length, except the first one
      for ((data, firstLength, mask) in listOf(Triple("", 5, 99), Triple("", 2, 56))) {
        // Starts at -1 because each pass first increments position, which also steps past the
        // length character read at the end of the previous pass.
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = data.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with the segment mask combined with the cyclic chunk mask.
            chars[j] = (chars[j].code xor (mask xor CHUNK_MASKS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position < data.length) length = data[position].code else break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Restores a string constant from the encoded table and caches it
    private fun decryptString(slotSeed: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits pick the table slot.
      val slot = (slotSeed xor salt xor 0x78a2) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = keySeed xor salt
      // The low and high bytes of the mixed seed, each reduced by the shift and wrapped into
      // 0..255, key the even and odd characters.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within eight bits and mixes in the decoded character, so
          // each character depends on the one two places before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
