/*
 * Turns a stream of link requests into at most one tracked connection process, shared with the
 * caller through the two mutable holders passed to the constructor. A Disconnect stops and forgets
 * the current process. A NewConnection either retargets a still-running process by updating its
 * state flow, or starts a session and, on success, launches runConnectionProcess in the given
 * scope. The companion holds a lazily decrypted, cached table of the log and coroutine-name texts
 * used by emit.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.k.r
import com.jetbrains.thinclient.R.ClientState
import com.jetbrains.thinclient.R.ConnectionStarter
import com.jetbrains.thinclient.connection.auth.ConnectionHolder
import com.jetbrains.thinclient.connection.messages.AuthRequired
import com.jetbrains.thinclient.connection.messages.BinaryMessage
import com.jetbrains.thinclient.connection.messages.CloseMessage
import com.jetbrains.thinclient.connection.messages.ThinClientSession

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The holders are read and replaced on every emit, so whoever created them sees the latest process
 * and link afterwards.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val connectionLoop: LinkConnectionLoop,
  private val scope: CoroutineScope
) : FlowCollector<LinkRequest> {

  override suspend fun emit(request: LinkRequest) {
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(-957728490 - -1613, -957728490 - -125, STRING_KEY.toInt()))
        // cancelAndJoin waits for the old job to finish before the reference is cleared, so a
        // following NewConnection never overlaps a process that is still winding down.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val clientUrl = request.url
        // The link is recorded before the running-process check, so lastLink is updated even when
        // the existing process is reused below.
        if (lastLink.element != clientUrl) {
          r.h.R().R(false)
          lastLink.element = clientUrl
        }

        lastConnection.element?.let { process ->
          if (process.job.isActive) {
            val state = process.urlFlow
            LinkConnectionLoop.logger.info(decryptString(-957728490 - -1612, 957728490 - 6867, STRING_KEY.toInt()) + state.value.uri +
                                           decryptString(-957728490 - -1611, -957728490 - -17377, STRING_KEY.toInt()) + clientUrl + "")
            // Writing a new ClientState into the running process's flow hands the new URL to it
            // without restarting, and the early return skips session startup.
            state.value = ClientState(clientUrl)
            return
          }
        }

        val arguments = ConnectionFlowArguments(connectionLoop.userName, clientUrl)

        // The result type decides the outcome: the three failure kinds each log and terminate the
        // whole loop, and only ThinClientSession produces a tracked process.
        val session = ConnectionStarter.start(arguments)
        when (session) {
          is AuthRequired -> {
            LinkConnectionLoop.logger.info(decryptString(-957728490 - -1610, -957728490 - -4717, STRING_KEY.toInt()) +
                                           ConnectionHolder.getInstance().authenticator.R())
            connectionLoop.terminate()
          }

          is BinaryMessage -> {
            LinkConnectionLoop.logger.error(decryptString(-957728490 - -1617, -957728490 - 10801, STRING_KEY.toInt()) + clientUrl)
            connectionLoop.terminate()
          }

          is CloseMessage -> {
            LinkConnectionLoop.logger.error(decryptString(-957728490 - -1616, 957728490 - 14911, STRING_KEY.toInt()) + session.buildNumber +
                                            decryptString(-957728490 - -1615, 957728490 - 2197, STRING_KEY.toInt()) + session.minBuildNumber)
            connectionLoop.terminate()
          }

          is ThinClientSession -> {
            LinkConnectionLoop.logger.info(decryptString(-957728490 - -1614, 957728490 + 4063, STRING_KEY.toInt()))
            val state = MutableStateFlow(ClientState(clientUrl))

            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
              state, scope.launch(CoroutineName(decryptString(-957728490 - -1621, 957728490 + 182, STRING_KEY.toInt()))) {
                runConnectionProcess(connectionLoop, state, session)
              }
            )
          }
        }
      }
    }
  }

  private companion object {
    // Mixed into every lookup of an encrypted string.
    const val STRING_KEY = 30342986230926L

    // Per-position masks used when unpacking the packed string table.
    val PACK_MASKS = intArrayOf(80, 77, 116, 8, 116, 17, 88)

    // Key offsets chosen by the first character of an encrypted string.
    val KEY_OFFSETS = intArrayOf(
      163, 203, 172, 219, 95, 76, 151, 139, 49, 195, 199, 32, 215, 210, 35, 161,
      102, 180, 204, 82, 93, 4, 99, 87, 73, 153, 247, 78, 129, 86, 214, 157,
      97, 196, 11, 59, 186, 178, 170, 67, 6, 105, 56, 145, 228, 217, 0, 143,
      38, 216, 109, 152, 218, 255, 100, 41, 250, 90, 1, 181, 113, 235, 85, 191,
      248, 169, 232, 149, 60, 225, 182, 28, 194, 241, 133, 14, 142, 70, 208, 36,
      240, 171, 174, 207, 27, 65, 251, 50, 22, 144, 8, 3, 245, 192, 146, 119,
      185, 193, 189, 120, 34, 115, 123, 81, 54, 239, 42, 136, 158, 48, 25, 77,
      183, 46, 101, 224, 154, 83, 147, 2, 63, 55, 212, 52, 127, 74, 40, 5,
      92, 221, 130, 20, 213, 16, 51, 10, 231, 29, 62, 91, 64, 44, 243, 138,
      112, 205, 118, 165, 242, 98, 177, 148, 84, 110, 75, 220, 162, 166, 175, 236,
      156, 9, 233, 141, 57, 80, 150, 187, 234, 238, 19, 94, 206, 72, 126, 211,
      122, 53, 184, 61, 15, 198, 253, 21, 246, 176, 173, 108, 71, 160, 106, 254,
      68, 23, 116, 168, 209, 223, 125, 66, 103, 18, 13, 88, 202, 12, 89, 79,
      134, 33, 39, 222, 37, 237, 159, 230, 132, 58, 104, 135, 229, 188, 200, 26,
      201, 179, 164, 124, 43, 111, 96, 17, 227, 31, 252, 47, 131, 244, 167, 30,
      114, 190, 117, 155, 45, 107, 121, 226, 7, 69, 24, 128, 249, 140, 197, 137
    )

    /**
     * Both arrays are indexed alike: encryptedStrings holds the masked text and decryptedStrings
     * caches plaintext on first lookup.
     */
    val encryptedStrings: Array<String?>
    val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      val count = unpackStrings("", '6'.code, 66, strings, 0)
      unpackStrings("", '\u000f'.code, 36, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Splits a packed blob into segments, each after the first prefixed by its length char, and unmasks each one.
    fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // Segments are stored from start onward, and the returned count tells the next call where to
      // continue.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with key combined with a mask that cycles every seven positions, so
          // position 8 reuses the mask of position 1.
          chars[j] = (chars[j].code xor (key xor PACK_MASKS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        // Reaching or passing the end of the blob ends unpacking. Otherwise the next char is read
        // as the following segment's length and skipped.
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    // Decrypts a table entry on first use and caches the result.
    fun decryptString(selector: Int, seed: Int, key: Int): String {
      // The index keeps only the low 16 bits and must fall inside the ten-slot tables, or the
      // lookup throws.
      val index = (selector xor key xor 0x53ed) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encrypted char's low byte picks the offset that is subtracted from both starting
      // keys.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps into 0–255: a low byte of 10 with offset 30 gives −20, corrected to 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of the mixed value, so even and odd chars
      // use independent key streams.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within a byte and mixed with the char just
          // decrypted, so every later char depends on all earlier plaintext at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Caching means each entry is decrypted at most once per cache miss, and later calls return
      // the stored interned string.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
