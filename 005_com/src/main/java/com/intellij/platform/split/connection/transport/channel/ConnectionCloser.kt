/*
 * Runs the receive loop for a FrameChannel and then shuts that channel down. The suspend invoke
 * reads frames with FrameChannel.readFrameOf and passes each one to FrameChannel.handleFrame while
 * the coroutine scope is active and the underlying channel is open. Any exception ends the loop:
 * the common shutdown exceptions are only logged, while other throwables may be logged as errors
 * and passed to FrameChannel.handleFailure. After the loop it closes the channel, then the frame
 * queue's sending side, then the error queue's sending side. Every log text comes from a companion
 * table that decodes each entry on first use and caches it.
 */
package com.intellij.platform.split.connection.transport.channel

import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.text.contains
import tlschannel.NeedsReadException

internal class ConnectionCloser(private val frameChannel: FrameChannel) {

    /**
     * The loop condition is checked again before every read, so cancelling the scope or closing
     * the channel elsewhere stops reading once the current frame has been handled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {

        val stringKey = 117519531936751L
        // The flag is read once per call, and it controls two things: whether a null read ends the
        // loop and whether a general throwable reaches failure handling.
        val enabled = FeatureFlags.isEnabled()
        FrameChannel.getLogger().info(frameChannel.name + decodeString(636805046, -636782714, stringKey.toInt()))
        try {
            while (scope.isActive && frameChannel.channel.isOpen) {
                val frame : ConnectionSession?;
                val receiveFrame = FrameChannel.readFrameOf(frameChannel)
                // A null read is always logged. With the flag on, the loop stops. With it off, the
                // null is still passed to handleFrame and reading goes on.
                if (receiveFrame == null) {
                    FrameChannel.getLogger().info(frameChannel.name + decodeString(636805047, 636786951, stringKey.toInt()))
                    if (enabled) {
                        break
                    }
                }
                frame = receiveFrame
                FrameChannel.handleFrame(frameChannel, frame)
            }
        }
        catch (e: CancellationException) {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805044, 636782498, stringKey.toInt()))
        }
        catch (e: ClosedByInterruptException) {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805045, 636796552, stringKey.toInt()))
        }
        catch (e: InterruptedException) {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805042, -636809685, stringKey.toInt()))
        }
        catch (e: ClosedChannelException) {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805043, 636797114, stringKey.toInt()))
        }
        catch (e: NeedsReadException) {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805040, 636811408, stringKey.toInt()))
        }
        catch (e: Throwable) {
            val message: String? = e.message
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805041, 636813221, stringKey.toInt()) + message)
            // check is true only when the message is non-null, the message lacks the decoded
            // marker text, and the flag is enabled. For example, a throwable with a null message
            // is logged once above and then dropped.
            var check = !(message == null || (message.contains(decodeString(636805054, 636783609, stringKey.toInt())) || !enabled))
            if (check) {
                // Only non-IOException throwables get an error-level log with the throwable
                // attached. IOExceptions get just the info line below, and both kinds reach
                // handleFailure.
                if (e !is IOException) {
                    FrameChannel.getLogger().error(frameChannel.name + decodeString(636805055, -636800130, stringKey.toInt()) + message, e
                    )
                }
                FrameChannel.getLogger().info(frameChannel.name + decodeString(636805052, 636803815, stringKey.toInt()) + message)
                FrameChannel.handleFailure(frameChannel, e)
            }
        }
        // Each close step has its own try that swallows everything, so a failure while closing the
        // channel cannot stop the queues from being closed. The log line records the channel's
        // hashCode and whether it was still open.
        try {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805053, -636780741, stringKey.toInt()) + frameChannel.channel.hashCode() + decodeString(636805050, 636802945, stringKey.toInt()) + (frameChannel.channel.isOpen))
            frameChannel.channel.close()
        }
        catch (ignored: Throwable) {
        }
        try {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805051, 636782396, stringKey.toInt()))
            FrameChannel.getFrameQueue(frameChannel).sendChannel().close()
        }
        catch (ignored: Throwable) {
        }
        try {
            FrameChannel.getLogger().info(frameChannel.name + decodeString(636805048, -636797137, stringKey.toInt()))
            FrameChannel.getErrorQueue(frameChannel).sendChannel().close()
        }
        catch (ignored: Throwable) {
        }
    }

    private companion object {
        /**
         * Seven-entry mask that unpack applies in a cycle, choosing the entry by each character's
         * position in its segment.
         */
        private val MASK = intArrayOf(81, 3, 28, 30, 108, 44, 23)

        /**
         * Table of 256 entries, indexed by the low byte of an encoded string's first character. It
         * gives the shift that decodeString subtracts from both starting key bytes.
         */
        private val SUBSTITUTION = intArrayOf(
            52, 188, 122, 76, 86, 228, 119, 102, 109, 146, 22, 225, 95, 140, 230, 99,
            50, 90, 19, 145, 136, 37, 61, 242, 144, 87, 148, 111, 74, 143, 123, 10,
            166, 48, 210, 124, 221, 54, 72, 206, 126, 15, 118, 151, 14, 185, 178, 70,
            176, 139, 128, 21, 187, 175, 29, 183, 192, 181, 79, 36, 85, 42, 113, 142,
            83, 18, 107, 141, 7, 47, 58, 34, 23, 191, 25, 75, 213, 125, 208, 173,
            53, 248, 80, 6, 13, 216, 217, 189, 162, 55, 97, 4, 88, 218, 177, 81,
            112, 186, 28, 138, 0, 116, 231, 49, 67, 249, 203, 27, 180, 161, 227, 104,
            96, 39, 197, 11, 137, 98, 163, 105, 92, 211, 57, 71, 46, 1, 64, 17,
            207, 212, 149, 255, 214, 65, 100, 2, 253, 147, 209, 3, 226, 169, 159, 168,
            244, 103, 239, 44, 150, 184, 219, 20, 51, 31, 41, 179, 246, 106, 172, 8,
            89, 240, 114, 33, 69, 132, 235, 16, 60, 66, 108, 56, 156, 201, 164, 251,
            182, 200, 40, 165, 110, 155, 196, 115, 12, 133, 26, 234, 171, 84, 194, 241,
            73, 245, 157, 205, 30, 91, 243, 236, 127, 130, 82, 38, 238, 233, 134, 94,
            222, 252, 62, 158, 131, 224, 220, 202, 229, 204, 250, 237, 63, 78, 160, 9,
            170, 199, 121, 93, 68, 215, 193, 43, 32, 232, 152, 117, 135, 59, 174, 247,
            167, 154, 223, 190, 129, 198, 24, 254, 77, 153, 45, 5, 101, 195, 35, 120
        )

        /**
         * encoded holds the unpacked entries at the indices decodeString computes, and decoded is
         * a cache of the same size that fills on demand.
         */
        private val encoded: Array<String?>
        private val decoded: Array<String?>

        init {
            val strings = arrayOfNulls<String>(16)
            // The count returned by the first call is the start index for the second, so both
            // segments go into one table without overwriting each other.
            val count = unpack(strings, 0, "", 43, 76)
            unpack(strings, count, "", 51, 112)
            encoded = strings
            decoded = arrayOfNulls(16)
        }

        // Splits a blob of length-prefixed segments and unmasks each segment into the target table.
        private fun unpack(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
            // The first segment's length comes in as a parameter, and the length of each later
            // segment is read from the character just before it. The method returns the next free
            // index in target.
            var index = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (key xor MASK[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                target[index++] = String(chars).intern()
                position += length
                if (position >= blob.length) {
                    return index
                }
                length = blob[position].code
                position++
            }
        }

        // Decodes an encoded string constant on first use and caches the result.
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of id xor key xor 0x5459 are kept, and the result is used
            // directly as the index into both tables.
            val index = (id xor key xor 0x5459) and 0xffff
            if (decoded[index] == null) {
                val chars = encoded[index]!!.toCharArray()
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // even starts from the low byte of seed xor key and odd from the byte above it.
                // Each has the shift subtracted and is wrapped into 0..255, so a byte of 10 with
                // shift 20 gives 246.
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // After each character is unmasked, its key byte is rotated right by three
                        // bits and xored with that decoded character. This makes every character
                        // depend on all earlier characters of the same parity.
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The interned result is stored, so later calls that map to the same index return
                // it without decoding again.
                decoded[index] = String(chars).intern()
            }
            return decoded[index]!!
        }
    }

}
