/*
 * Runs one client's remote project session startup as a fixed sequence of steps inside a single
 * OpenTelemetry span. The steps are listener setup on the EDT, then message delivery, then
 * solution preload on the EDT, then service preload, and last the project session start on the
 * EDT. The span name and event names come from decodeString, which reads a table filled once by
 * the companion's init block and caches each decoded string. The span is ended whether startup
 * succeeds, fails or is cancelled.
 */
package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the references one client's startup needs; the constructor only stores them, and all work
 * happens in start.
 */
internal class SessionStartup(
    private val appSession: RemoteAppSessionImpl,
    private val listenerManager: PerClientProtocolExtListenerManager,
    private val projectSessionImpl: RemoteProjectSessionImpl,
    private val solution: Solution,
    private val sessionListener: RemoteClientSessionListener,
    private val lifetimeDefinition: LifetimeDefinition
) {
    /**
     * Starts the client's project session inside a tracing span: sets up the session listener,
     * starts delivering protocol messages, preloads the solution and the session services
     * and finally starts the project session on the EDT.
     * A failure other than cancellation marks the span as failed; the span is ended in any case.
     */
    suspend fun start(parentScope: CoroutineScope) {
        ConnectionPolicy.marker()
        val tracer = TelemetryManager.getTracer(RDCT)
        // The span name is looked up through decodeString rather than written as a literal.
        val span = tracer.spanBuilder(
            decodeString(941475810 - (-30491).toChar().code, -941475810 - -(-21912).toChar().code, STRING_SALT.toInt())
        ).startSpan()
        try {
            // makeCurrent installs the span in the current OpenTelemetry context, and use closes
            // that scope on exit, before the finally block ends the span.
            span.makeCurrent().use {
                // Run initial setup of the session
                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement(),
                    ClientListenerSetup(sessionListener, lifetimeDefinition, projectSessionImpl))
                span.addEvent(
                    decodeString(941475810 - (-30487).toChar().code, 941475810 - (-24231).toChar().code, STRING_SALT.toInt())
                )

                // Message delivery begins only after listener setup has returned, and before the
                // solution is preloaded.
                listenerManager.startDeliveringMessages(projectSessionImpl, solution)

                // Unlike the other two EDT steps, this context carries no client id element, only
                // the any-modality state.
                withContext(Dispatchers.EDT + ModalityState.any().asContextElement(), SolutionPreload(solution))

                span.addEvent(
                    decodeString(941475810 - (-30489).toChar().code, 941475810 - (-28977).toChar().code, STRING_SALT.toInt())
                )

                // Service preloading is given the caller's parentScope rather than the scope of
                // this suspend call.
                projectSessionImpl.preloadServices(parentScope)

                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement(),
                    ProjectSessionStart(sessionListener, lifetimeDefinition, projectSessionImpl, solution))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown without touching the span status, so a cancelled startup is
            // not recorded as an error.
            throw e
        } catch (e: Throwable) {
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            // Runs on every exit path, so the span is ended once however start leaves.
            span.end()
        }
    }

    private companion object {
        /**
         * Salt XORed into both the slot index and the key seed on each decodeString call.
         */
        private const val STRING_SALT = 111187171913593L

        /**
         * Seven per-position keys; init cycles through them with i % 7 while unmasking each chunk.
         */
        private val CHUNK_KEYS = intArrayOf(119, 118, 124, 38, 42, 100, 80)

        /**
         * Maps the low byte of an encoded string's first char to the shift subtracted from both
         * running keys; its 256 entries cover every byte value.
         */
        private val SHIFT_TABLE = intArrayOf(
            82, 22, 253, 146, 250, 218, 223, 53, 84, 184,
            121, 240, 230, 114, 165, 27, 190, 107, 138, 170,
            23, 129, 106, 181, 100, 44, 39, 149, 244, 144,
            128, 235, 177, 96, 155, 94, 97, 2, 209, 220,
            50, 31, 109, 12, 32, 227, 163, 193, 90, 238,
            86, 135, 162, 71, 133, 183, 145, 202, 21, 9,
            59, 215, 117, 33, 152, 75, 19, 241, 67, 246,
            112, 30, 119, 73, 167, 123, 189, 251, 198, 69,
            143, 234, 66, 35, 34, 92, 186, 131, 224, 98,
            166, 188, 214, 173, 1, 118, 6, 157, 74, 176,
            124, 248, 130, 204, 120, 208, 192, 77, 205, 225,
            228, 11, 0, 207, 42, 156, 226, 182, 36, 213,
            126, 249, 14, 95, 64, 47, 254, 136, 216, 142,
            55, 200, 105, 172, 231, 37, 72, 88, 24, 247,
            171, 160, 201, 212, 210, 245, 150, 61, 17, 236,
            158, 113, 85, 20, 83, 217, 110, 15, 199, 154,
            140, 103, 68, 237, 52, 222, 206, 40, 41, 161,
            76, 48, 122, 194, 108, 63, 196, 93, 148, 49,
            179, 159, 78, 45, 101, 134, 38, 255, 127, 65,
            54, 99, 25, 115, 147, 16, 168, 187, 104, 164,
            81, 169, 141, 18, 180, 87, 221, 4, 46, 116,
            111, 174, 26, 57, 29, 89, 10, 242, 3, 239,
            79, 178, 125, 60, 191, 132, 185, 91, 56, 219,
            70, 243, 13, 195, 8, 137, 203, 51, 233, 7,
            252, 151, 5, 175, 211, 43, 80, 153, 229, 58,
            139, 28, 232, 102, 197, 62
        )

        /**
         * Encoded strings by slot, filled once in init and only read afterwards.
         */
        private val encodedStrings: Array<String?>
        /**
         * Lazily filled cache parallel to encodedStrings; a null slot means that string has not
         * been decoded yet.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the two length-prefixed string sources into the encoded string table
        init {
            // Eight slots, with count advancing by one per chunk.
            val strings = arrayOfNulls<String>(8)
            var count = 0
            var source = ""
            var sourceLength = source.length
            // Length of the first chunk; each later length is read from the char that follows the
            // previous chunk.
            var chunkLength = 31
            var position = -1
            var xorKey = 83
            var lastSource = false
            while (true) {
                // Steps past the length char, so position points at the chunk's first char.
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var i = 0
                do {
                    // Each char is XORed with the source key combined with a CHUNK_KEYS entry; for
                    // example i = 9 uses CHUNK_KEYS[2].
                    chars[i] = (chars[i].code xor (xorKey xor CHUNK_KEYS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                // A char remaining after the chunk is taken as the next chunk's length; otherwise
                // this source is used up.
                if (position < sourceLength) {
                    chunkLength = source[position].code
                    continue
                }
                if (lastSource) {
                    break
                }
                // Switches to the second source with its own first length and key, and lastSource
                // stops the loop once that source is used up too.
                source = ""
                sourceLength = source.length
                chunkLength = '%'.code
                position = -1
                xorKey = 120
                lastSource = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(8)
        }

        // Decodes and caches the string at the slot selected by index and salt
        private fun decodeString(index: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits of the mixed index are kept as the slot.
            val slot = (index xor salt xor 0xffff9184.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The shift is taken from the encoded first char, read before any char is
                // rewritten.
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = seed xor salt
                // For example, a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Bits 8 to 15 of mixed, minus the same shift, wrapped into 0..255 in the same
                // way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the char
                        // just decoded, so each char depends on all earlier chars of the same
                        // parity; for example, a key of 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
