/*
 * Attaches causality metadata to outgoing RPC call requests and waits on causality data that comes
 * back in call results. For a request, the client's compressed vector clock is added under one
 * meta key, then, if a live frontend session has queued an async request, that request's index is
 * added as patch-engine sync data under another key. For a result, a clock read from its meta is
 * awaited, and a timeout becomes RpcCausalityTimeout. Meta keys and log text are taken from a
 * string table in this object, each resolved on first use and then cached.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Built once when the object initializes; decryptString reads entries from it by slot.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()

  /**
   * Holds resolved strings by slot; a null entry means that slot has not been resolved yet.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(10)

  /**
   * Each step hands back the request unchanged when its preconditions fail, so the result may
   * carry neither, one or both meta entries.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    val withClock = withClock(request)
    return withPatchEngine(withClock)
  }

  private suspend fun withClock(request: CallRequest): CallRequest {
    // Callers that put WithoutCausalityContextElement in their coroutine context opt out of the
    // clock entry.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return request
    }

    // db() needs a bound DbContext, so without one there is no client clock to read.
    if (!DbContext.isBound()) {
      return request
    }

    val clientClock = getClientClock(db()) ?: return request
    val clockJson = Json.encodeToJsonElement(clockSerializer, clientClock.compressed())
    // Map plus builds a new meta map, replacing any earlier entry with the same key; copy keeps
    // every other field of the request.
    return request.copy(meta = request.meta + (decryptString(1169137314, 1169135471, -1169152966) to clockJson))
  }

  private fun withPatchEngine(request: CallRequest): CallRequest {
    val session = getFrontendSessionOrNull(ApplicationManager.getApplication()) ?: return request
    if (session.isDisposed) {
      return request
    }

    val lastQueuedRequest: Long = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest

    // A value of -1 means nothing has been queued, so no sync data is attached.
    if (lastQueuedRequest == -1L) return request

    val patchEngineSyncData: PatchEngineSynchronizationData =
      PatchEngineSynchronizationData(lastQueuedRequest)

    val clockJson = Json.encodeToJsonElement(patchEngineSerializer, patchEngineSyncData)
    return request.copy(
      meta = request.meta + (decryptString(1060953629, 1060942238, -1060936576) to clockJson)
    )
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    try {
      // A missing key or a JSON null decodes to null, and the method returns without waiting.
      val clock = result.meta[decryptString(-1060097452, -1060102127, 1060079816)]
        ?.let { jsonElement ->
          Json.decodeFromJsonElement(clockSerializer, jsonElement)
        } ?: return


      // The check keeps the message from being built when trace logging is off.
      if (log.isTraceEnabled()) {
        log.trace(decryptString(-1060097449, -1060096430, 1060079816) + coroutineContext[Transactor] +
                  decryptString(-1060097450, 1060107578, 1060079816) + clock)
      }
      // Suspends on the received clock; if the wait times out, it surfaces as
      // TimedOutWaitingForClockException and is handled below.
      await(clock)
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled()) {
        log.warn(e, displayName + decryptString(-1060097447, 1060106491, 1060079816))
      }
      // The error is logged with displayName first, then rethrown as the RPC timeout type with the
      // original as its cause.
      throw RpcCausalityTimeout(decryptString(-1060097448, -1060087288, 1060079816), e)
    }
  }

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable, so a JSON null round-trips and is the same serializer used for both encoding and
   * decoding.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  // Per-string key offset, picked by the first character of the encrypted string
  private val decryptShifts = intArrayOf(
    254, 20, 189, 113, 82, 127, 126, 2, 201, 107,
    89, 143, 170, 76, 222, 81, 197, 215, 177, 18,
    33, 186, 12, 253, 153, 60, 14, 137, 192, 162,
    116, 154, 91, 244, 175, 237, 200, 100, 229, 103,
    168, 63, 231, 245, 36, 146, 248, 70, 74, 93,
    202, 44, 242, 203, 195, 134, 185, 34, 199, 252,
    48, 179, 169, 121, 21, 190, 208, 95, 30, 128,
    69, 213, 1, 156, 16, 171, 58, 112, 194, 188,
    250, 125, 226, 9, 131, 40, 65, 233, 217, 207,
    196, 132, 29, 94, 108, 28, 180, 144, 104, 172,
    159, 183, 79, 164, 73, 120, 117, 135, 118, 119,
    51, 160, 251, 35, 223, 115, 198, 59, 85, 234,
    191, 38, 0, 13, 219, 111, 235, 6, 3, 5,
    50, 122, 221, 15, 66, 105, 139, 98, 151, 247,
    62, 102, 75, 88, 47, 114, 230, 8, 96, 206,
    158, 57, 10, 152, 240, 41, 97, 249, 52, 173,
    238, 157, 246, 90, 25, 39, 4, 23, 220, 31,
    77, 92, 161, 37, 27, 174, 212, 106, 243, 214,
    49, 53, 101, 136, 184, 187, 141, 163, 133, 99,
    232, 167, 124, 236, 72, 209, 68, 86, 78, 110,
    142, 54, 176, 205, 130, 211, 26, 227, 17, 64,
    178, 83, 228, 225, 210, 182, 109, 55, 181, 165,
    45, 150, 149, 216, 138, 43, 123, 148, 19, 32,
    24, 147, 140, 42, 218, 11, 145, 224, 71, 22,
    166, 193, 84, 129, 80, 255, 61, 241, 155, 56,
    7, 46, 87, 67, 204, 239,
  )

  // Splits the packed blobs into their encrypted strings; every segment after the first is prefixed by its length
  private fun unpackStrings(): Array<String?> {
    val segmentKeys = intArrayOf(121, 1, 96, 102, 49, 60, 8)
    val strings = arrayOfNulls<String>(10)
    var count = 0
    // Each triple gives a blob, the length of its first segment and a key applied to the whole
    // blob.
    for ((blob, firstLength, key) in arrayOf(Triple("", 47, 8), Triple("", 29, 88))) {
      var length = firstLength
      var position = -1
      while (true) {
        // The increment skips the length character left by the previous pass; for example, with
        // first length 47 the first segment is chars 0 to 46, char 47 holds the next length and
        // that segment starts at 48.
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // Segment keys cycle every 7 chars; with key 8, char 0 is XORed with 8 xor 121 = 113.
          chars[index] = (chars[index].code xor (key xor segmentKeys[index % 7])).toChar()
        }
        // The count runs across both blobs into one 10-slot array.
        strings[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) break
        length = blob[position].code
      }
    }
    return strings
  }

  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of the three mixed values and must land inside the 10-entry
    // tables.
    val slot = (index xor key xor 0xffffba99.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first stored char picks the shift.
    val shift = decryptShifts[chars[0].code and 0xff]
    val mixed = seed xor key
    // The even and odd keys come from the low and second bytes of seed xor key, minus the shift
    // and wrapped into 0..255; for example, byte 10 with shift 20 gives -10 + 256 = 246.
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
        // Before the next char of the same parity, its key is rotated right by 3 within 8 bits and
        // XORed with the char just produced.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so later calls for this slot return the same instance without working
    // it out again.
    val decrypted = String(chars).intern()
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}
