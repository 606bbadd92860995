/*
 * Runs a suspending keep-alive loop for a TurnClient. Every refreshDelay milliseconds it looks up
 * the active allocation, refreshes it when needed, and re-binds each peer channel whose binding
 * needs a refresh. The receiver's isKeepAliveThreadRunning flag is set on entry and cleared in
 * finally, so it reflects whether a loop is live. A failure inside one pass is logged and the loop
 * goes on, while cancellation, interruption or any other escaping error ends it. Log texts come
 * from a companion table that is filled when the class initializes and decoded lazily, with one
 * cache slot per string.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress

internal class TurnClientStartKeepAliveThread2(
  private val receiver: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Long,
) {
  /**
   * Loops while the lifetime is alive, but the check comes only before each delay. After the
   * lifetime ends, one more wait and one more pass can still run.
   */
  suspend operator fun invoke() {
    val stringKey = 60176723805058L
    // Set before any work and reset in the finally block, so the flag is false again on every exit
    // path, including exceptions.
    receiver.isKeepAliveThreadRunning.set(true)
    TurnClient.logger.info(decodeString(-62913600 + -(-9395).toChar().code, 62913600 + (-10230).toChar().code, stringKey.toInt()))
    try {
      while (lifetime.isAlive) {
        // kotlinx delay takes milliseconds, and the first refresh comes one full refreshDelay
        // after start. Cancelling the coroutine makes delay throw, which lands in the
        // CancellationException handler below.
        delay(refreshDelay)
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(-62913600 + -(-9394).toChar().code, 62913600 + (-24992).toChar().code, stringKey.toInt()), null)
        }
        val activeAllocation = receiver.getActiveAllocationOrNull()
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(-62913600 + -(-9393).toChar().code, -62913600 + -(-26743).toChar().code, stringKey.toInt()) + activeAllocation?.relayedAddress, null)
        }
        // With no allocation there is nothing to refresh, so the loop just waits for the next
        // period.
        if (activeAllocation == null) {
          TurnClient.logger.info(decodeString(-62913600 + -(-9392).toChar().code, 62913600 + (-25983).toChar().code, stringKey.toInt()))
          continue
        }
        // An allocation whose own lifetime has ended is skipped rather than refreshed.
        if (activeAllocation.lifetime.isNotAlive) {
          TurnClient.logger.info(decodeString(-62913600 + -(-9399).toChar().code, 62913600 + (-19109).toChar().code, stringKey.toInt()))
          continue
        }
        try {
          // The allocation is refreshed before the channels are checked, so bindings are renewed
          // against an allocation that is already up to date.
          if (activeAllocation.isRefreshRequired()) {
            receiver.refreshAllocation()
          }
          if (TurnClient.logger.isDebugEnabled) {
            TurnClient.logger.debug(decodeString(-62913600 + -(-9398).toChar().code, 62913600 + (-13234).toChar().code, stringKey.toInt()), null)
          }
          (receiver.socket.peersByChannel.values).let { channels ->
            channels.forEach { channel ->
              if (channel.isRefreshRequired()) {
                // Re-binds the same channel number to the stored peer address, always as a UDP
                // transport address.
                receiver.channelBind(channel.channelNumber, TransportAddress(channel.peerAddress, Transport.UDP))
              }
            }
          }
        }
        catch (e: TurnError) {
          // A TurnError only ends this pass. The while loop keeps running, and so does the
          // catch-all below.
          TurnClient.logger.error(decodeString(-62913600 + -(-9396).toChar().code, 62913600 + (-3720).toChar().code, stringKey.toInt()) + e.message, e)
        }
        catch (e: Throwable) {
          TurnClient.logger.error(decodeString(-62913600 + -(-9403).toChar().code, 62913600 + (-26832).toChar().code, stringKey.toInt()) + e.message, e)
        }
      }
      // Reached only when the loop exits because the lifetime is no longer alive.
      TurnClient.logger.info(decodeString(-62913600 + -(-9402).toChar().code, 62913600 + (-25714).toChar().code, stringKey.toInt()))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(decodeString(-62913600 + -(-9401).toChar().code, 62913600 + (-18773).toChar().code, stringKey.toInt()))
    }
    catch (e: CancellationException) {
      TurnClient.logger.info(decodeString(-62913600 + -(-9400).toChar().code, -62913600 + -(-20981).toChar().code, stringKey.toInt()))
    }
    catch (e: Throwable) {
      TurnClient.logger.error(decodeString(-62913600 + -(-9407).toChar().code, 62913600 + (-30684).toChar().code, stringKey.toInt()) + e.message, e)
    }
    finally {
      receiver.isKeepAliveThreadRunning.set(false)
    }
  }

  private companion object {
    // Per-position masks applied while unpacking the string blobs.
    private val CHUNK_MASKS = intArrayOf(33, 127, 89, 71, 101, 115, 79)

    // Offset selected by the low byte of an encoded string's first character.
    private val DECODE_OFFSETS = intArrayOf(
      199, 141, 215, 26, 72, 172, 31, 105, 208, 176, 108, 58, 146, 179, 93, 193,
      113, 119, 104, 21, 255, 40, 86, 95, 253, 124, 1, 168, 148, 135, 192, 41,
      173, 197, 74, 17, 221, 102, 25, 157, 54, 247, 110, 12, 226, 152, 222, 84,
      230, 129, 212, 140, 97, 167, 73, 47, 43, 175, 239, 70, 14, 138, 50, 44,
      165, 248, 8, 85, 18, 155, 28, 249, 237, 111, 164, 100, 37, 103, 9, 143,
      79, 131, 190, 52, 45, 187, 216, 49, 2, 180, 156, 195, 233, 183, 34, 123,
      174, 188, 136, 150, 139, 81, 118, 184, 235, 127, 78, 160, 63, 154, 114, 242,
      227, 205, 206, 96, 19, 32, 42, 66, 4, 185, 202, 232, 121, 210, 204, 145,
      13, 106, 130, 101, 203, 189, 109, 82, 224, 7, 241, 186, 57, 194, 251, 94,
      3, 69, 245, 220, 33, 75, 161, 116, 55, 244, 46, 200, 87, 177, 151, 137,
      48, 149, 77, 228, 65, 209, 115, 20, 98, 15, 207, 254, 88, 67, 61, 229,
      22, 211, 60, 132, 76, 56, 214, 125, 238, 11, 219, 68, 64, 112, 225, 178,
      159, 182, 170, 107, 36, 128, 99, 162, 213, 30, 91, 250, 171, 142, 231, 38,
      181, 29, 90, 196, 23, 122, 62, 39, 243, 80, 169, 163, 218, 252, 166, 51,
      59, 236, 53, 35, 24, 191, 234, 144, 126, 158, 223, 71, 6, 147, 16, 198,
      0, 92, 153, 134, 201, 117, 133, 120, 89, 10, 5, 27, 240, 217, 83, 246,
    )

    /**
     * Two unpack passes fill the 14 slots. The second starts at the index that the first returns,
     * so their chunks sit next to each other.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(14).also { strings ->
      val count = unpackChunks("", '8'.code, 30, strings, 0)
      unpackChunks("", '='.code, 81, strings, count)
    }

    private val decodedStrings = arrayOfNulls<String>(14)

    // Splits a blob of length-prefixed chunks and unmasks each chunk into the table.
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // count is the next free slot and is returned when the input runs out. After each chunk, the
      // following char gives the next chunk's length.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with key xor a mask that cycles every 7 positions. For example,
          // with key 30 and mask 33, the first char is XORed with 63.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
        pos++
      }
    }

    // Decodes (and caches) an obfuscated string constant.
    private fun decodeString(index: Int, mask: Int, key: Int): String {
      // Only the low 16 bits are kept as the slot index into both tables.
      val slot = (index xor key xor 0x2bf1) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char selects the offset that is subtracted from both
      // running keys.
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixed = mask xor key
      // The even-position key comes from the low byte of mask xor key, and the odd-position key
      // from its second byte. Each one is wrapped back into the range 0 to 255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded,
          // so each char depends on earlier chars of the same parity. For example, a key of 0x01
          // rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached value early, without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
