/*
 * Manages a thin client's connection to its host. Each new ClientState from a StateFlow starts a
 * fresh attempt under its own lifetime: build a transport, run a handshake and, on success, attach
 * the resulting client reference to the host and wait until the host's state moves past s.h. A
 * failed or empty handshake ends in a ConnectionStateHandler exception. Log lines carry the client
 * name, and reconnection timing and ping figures go to the lifecycle usage collector, while the
 * companion decodes the class's message constants on demand and caches each by slot.
 */
package com.jetbrains.thinclient.R

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.R.R.S.t
import com.intellij.platform.split.connection.R.k.D
import com.intellij.platform.split.connection.R.k.H
import com.intellij.platform.split.connection.R.k.j
import com.intellij.platform.split.connection.R.s
import com.intellij.platform.split.connection.k.c
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.exceptions.ConnectionStateHandler
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class ThinClientConnectionManager(
    val connectionContext: ConnectionContext
) {

    /**
     * Child lifetimes of the context lifetime; collectState takes a new one per connection
     * attempt, and SequentialLifetimes ends the previous one when next() is called.
     */
    val connectionLifetimes = SequentialLifetimes(connectionContext.lifetime)

    /**
     * These values are read from the context once, when the manager is constructed, and reused by
     * every connect and log call.
     */
    private val host = connectionContext.host
    private val clientName: String = connectionContext.host.R()
    private val clientId: ClientId = connectionContext.host.L()
    private val connectionType = connectionContext.connectionParameters.L()

    /**
     * The message sits after clientName and two decoded prefix pieces, and the optional cause is
     * passed through to the logger.
     */
    fun log(target: Logger, message: String, cause: Throwable? = null) {
        // The Long literal is cut to its low 32 bits by toInt(), and that single key is passed to
        // every decodeString call in this method, so it takes part in choosing both the slot and
        // the unmasking key.
        val stringKey = 116005507499088L.toInt()
        logger.info(
            decodeString(-1559077650 - 61193, -1559208720 + 56748, stringKey) + clientName +
                decodeString(-1559077650 - 61194, 1559208720 - 47370, stringKey) + message,
            cause
        )
    }

    /**
     * Runs one attempt on the given lifetime, so ending that lifetime, for example when
     * collectState moves on to the next state, scopes the transport and handle created here.
     */
    suspend fun connect(transportLifetime: Lifetime, connectionSettings: ClientState) {
        val stringKey = 40164264518269L.toInt()
        // The handle is created before the transport so the transport can be registered on it in
        // the next steps.
        val clientProtocolHandle = t(transportLifetime)
        val clientProtocol = TransportFactory.createTransport(transportLifetime, connectionSettings, null).R()

        clientProtocolHandle.R(clientProtocol)
        log(logger, decodeString(2025293640 + 50306, 2025293640 + 63535, stringKey))

        // The client reference is obtained from the handle under the same transport lifetime and
        // is what the handshake is run against.
        val clientRef = clientProtocolHandle.R(transportLifetime)
        logger.info(
            decodeString(2025293640 + 50307, 2025293640 + 32784, stringKey) + clientName +
                decodeString(2025293640 + 50308, -2025293640 - 41718, stringKey) + clientRef.name
        )
        // The outcome decides the attempt: a D result throws, a j result continues the connection,
        // and a null result also throws after a cleanup call.
        val handshakeResult = H.R(clientId, HandshakeDefaults.current().R(), clientRef)
        when (handshakeResult) {
            is D -> throw ConnectionStateHandler(
                host.name + decodeString(2025293640 + 50309, -2025293640 - 55452, stringKey)
            )
            is j -> {
                // The host name and the ClientId value are logged before the reference is
                // attached, so a failure in the later steps still leaves a record of which id was
                // accepted.
                logger.info(
                    host.R() + decodeString(2025293640 + 50310, -2025293640 - 38179, stringKey) + clientId.value
                )
                log(logger, decodeString(2025293640 + 50296, 2025293640 + 60242, stringKey) + clientRef.name)
                // The client reference is handed to the host only after the handshake succeeded.
                host.R(clientRef)

                log(logger, decodeString(2025293640 + 50297, 2025293640 + 54086, stringKey))
                // Suspends until the host.S() flow has a value other than s.h; host.x() is only
                // reached after that wait.
                host.S().nextValue { it != s.h }
                host.x()
            }

            // A null result still has the client reference, so host.R() is not called with it, and
            // clientRef.R().x() runs before the throw.
            null -> {
                clientRef.R().x()
                throw ConnectionStateHandler(
                    host.name + decodeString(2025293640 + 50311, 2025293640 + 51385, stringKey)
                )
            }
        }
    }

    /**
     * StateFlow.collect never completes normally, so this only leaves by exception or
     * cancellation, hence Nothing. Each emitted state calls connect with
     * connectionLifetimes.next(), so a new state ends the lifetime of the attempt before it.
     */
    suspend fun collectState(connectionInfoFlow: StateFlow<ClientState>): Nothing {
        coroutineScope {
            connectionInfoFlow.collect { connectionInfo ->
                connect(connectionLifetimes.next(), connectionInfo)
            }
        }
    }

    /**
     * Logs the current direct and UI-thread pings each time the flow emits; like collectState it
     * returns only by exception or cancellation.
     */
    private suspend fun watchPings(connectionInfoFlow: StateFlow<ClientState>, pingTracker: ProtocolPingTracker): Nothing {
        coroutineScope {
            connectionInfoFlow.collect {
                log(logger, "Ping: ${pingTracker.pingDirect.value} ms, UI thread: ${pingTracker.pingUiThread.value} ms")
            }
        }
    }

    /**
     * Ping values are read from the tracker at the moment of the call, and the duration is
     * reported in whole milliseconds, so 1.9 seconds is sent as 1900.
     */
    fun onReconnected(reconnectionDuration: Duration) {
        val pings = connectionContext.pingTracker
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            connectionContext.connectionParameters.R(),
            true,
            connectionType,
            pings.pingDirect.value,
            pings.pingUiThread.value,
            reconnectionDuration.inWholeMilliseconds,
            c.R(connectionContext.connectionParameters),
            remDevLinkFlowType
        )
    }


    /**
     * Built once at construction from the connection parameters and the connection type read
     * above.
     */
    val statistics = ConnectionStatistics(SessionInfo(connectionContext.connectionParameters.R(), connectionType))

    /**
     * Unlike log, this writes to the given target logger and uses a plain ": " separator after
     * clientName.
     */
    fun logWarning(target: Logger, message: String, cause: Throwable) {
        target.warn(clientName + ": " + message, cause)
    }

    companion object {
        /**
         * LOG is keyed to the manager class, while logger below is keyed to the Companion class
         * and is the one used by log and connect.
         */
        val LOG: Logger = Logger.getInstance(ThinClientConnectionManager::class.java)
        // Encoded string constants, unpacked once when the class is loaded
        private val encodedStrings: Array<String?> = unpackStrings()
        // Lazily filled cache of decoded strings, one slot per encoded string
        private val decodedStrings = arrayOfNulls<String>(14)
        private val logger = Logger.getInstance(Companion::class.java)

        // Each blob holds length-prefixed segments, every segment masked with the blob key and a 7-entry table
        private fun unpackStrings(): Array<String?> {
            // Fourteen slots, the same size as decodedStrings, so a slot index from decodeString
            // points at the matching encoded entry.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            // Each triple gives a blob, the length of its first segment and the key used to unmask
            // that blob.
            for ((blob, firstLength, blobKey) in listOf(Triple("", 39, 75), Triple("", 5, 84))) {
                var segmentLength = firstLength
                // Starting at -1 makes the first increment land on 0; later increments skip the
                // length character that sits before each following segment.
                var position = -1
                while (true) {
                    position++
                    val chars = blob.substring(position, position + segmentLength).toCharArray()
                    for (index in chars.indices) {
                        // The mask repeats every 7 characters within a segment and restarts at
                        // index 0 for each new segment.
                        val mask = when (index % 7) {
                            0 -> 19
                            1 -> 99
                            2 -> 78
                            3 -> 120
                            4 -> 106
                            5 -> 35
                            else -> 81
                        }
                        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    // Moves to the length character of the next segment: with a first length of
                    // 39, the segment spans 0 to 38, the length is read at 39 and the next segment
                    // starts at 40.
                    position += segmentLength
                    if (position >= blob.length) break
                    segmentLength = blob[position].code
                }
            }
            return strings
        }

        // Picks the slot from slotSeed and methodKey, then unmasks it with a rolling key derived from keySeed
        private fun decodeString(slotSeed: Int, keySeed: Int, methodKey: Int): String {
            // Only the low 16 bits are kept, and the result must fall within the 14 slots.
            val slot = (slotSeed xor methodKey xor 0x69b5) and 0xffff
            // Decoding runs once per slot, and later calls return the cached interned string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks the shift from a 256-entry
                // table; a byte of 255 falls through to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 191; 1 -> 186; 2 -> 50; 3 -> 67; 4 -> 239; 5 -> 179; 6 -> 13; 7 -> 103; 8 -> 39; 9 -> 6
                    10 -> 88; 11 -> 254; 12 -> 137; 13 -> 237; 14 -> 236; 15 -> 57; 16 -> 62; 17 -> 200; 18 -> 41; 19 -> 30
                    20 -> 93; 21 -> 241; 22 -> 99; 23 -> 95; 24 -> 227; 25 -> 223; 26 -> 169; 27 -> 224; 28 -> 219; 29 -> 176
                    30 -> 132; 31 -> 129; 32 -> 189; 33 -> 134; 34 -> 111; 35 -> 233; 36 -> 73; 37 -> 117; 38 -> 71; 39 -> 203
                    40 -> 54; 41 -> 201; 42 -> 181; 43 -> 183; 44 -> 155; 45 -> 58; 46 -> 244; 47 -> 199; 48 -> 75; 49 -> 218
                    50 -> 8; 51 -> 165; 52 -> 76; 53 -> 216; 54 -> 159; 55 -> 9; 56 -> 28; 57 -> 114; 58 -> 14; 59 -> 142
                    60 -> 135; 61 -> 46; 62 -> 214; 63 -> 194; 64 -> 92; 65 -> 255; 66 -> 89; 67 -> 47; 68 -> 11; 69 -> 17
                    70 -> 196; 71 -> 74; 72 -> 195; 73 -> 192; 74 -> 131; 75 -> 18; 76 -> 63; 77 -> 45; 78 -> 136; 79 -> 197
                    80 -> 167; 81 -> 220; 82 -> 185; 83 -> 23; 84 -> 209; 85 -> 208; 86 -> 235; 87 -> 113; 88 -> 242; 89 -> 139
                    90 -> 118; 91 -> 205; 92 -> 56; 93 -> 35; 94 -> 106; 95 -> 238; 96 -> 234; 97 -> 162; 98 -> 25; 99 -> 26
                    100 -> 20; 101 -> 110; 102 -> 3; 103 -> 151; 104 -> 98; 105 -> 51; 106 -> 27; 107 -> 247; 108 -> 52; 109 -> 166
                    110 -> 61; 111 -> 141; 112 -> 145; 113 -> 187; 114 -> 177; 115 -> 53; 116 -> 2; 117 -> 212; 118 -> 175; 119 -> 49
                    120 -> 64; 121 -> 36; 122 -> 202; 123 -> 184; 124 -> 140; 125 -> 10; 126 -> 31; 127 -> 21; 128 -> 108; 129 -> 22
                    130 -> 1; 131 -> 213; 132 -> 193; 133 -> 228; 134 -> 100; 135 -> 133; 136 -> 178; 137 -> 127; 138 -> 80; 139 -> 150
                    140 -> 0; 141 -> 249; 142 -> 24; 143 -> 240; 144 -> 144; 145 -> 7; 146 -> 78; 147 -> 222; 148 -> 221; 149 -> 33
                    150 -> 83; 151 -> 72; 152 -> 243; 153 -> 120; 154 -> 12; 155 -> 148; 156 -> 59; 157 -> 158; 158 -> 68; 159 -> 147
                    160 -> 94; 161 -> 251; 162 -> 246; 163 -> 146; 164 -> 97; 165 -> 82; 166 -> 15; 167 -> 211; 168 -> 215; 169 -> 37
                    170 -> 34; 171 -> 112; 172 -> 91; 173 -> 123; 174 -> 210; 175 -> 138; 176 -> 43; 177 -> 225; 178 -> 128; 179 -> 85
                    180 -> 126; 181 -> 174; 182 -> 168; 183 -> 245; 184 -> 164; 185 -> 161; 186 -> 226; 187 -> 253; 188 -> 116; 189 -> 96
                    190 -> 229; 191 -> 231; 192 -> 84; 193 -> 38; 194 -> 105; 195 -> 152; 196 -> 149; 197 -> 44; 198 -> 4; 199 -> 182
                    200 -> 86; 201 -> 190; 202 -> 248; 203 -> 69; 204 -> 115; 205 -> 160; 206 -> 232; 207 -> 250; 208 -> 154; 209 -> 19
                    210 -> 172; 211 -> 104; 212 -> 157; 213 -> 101; 214 -> 60; 215 -> 252; 216 -> 198; 217 -> 207; 218 -> 42; 219 -> 153
                    220 -> 16; 221 -> 32; 222 -> 125; 223 -> 188; 224 -> 180; 225 -> 217; 226 -> 156; 227 -> 170; 228 -> 40; 229 -> 65
                    230 -> 81; 231 -> 122; 232 -> 87; 233 -> 130; 234 -> 107; 235 -> 70; 236 -> 66; 237 -> 5; 238 -> 143; 239 -> 90
                    240 -> 171; 241 -> 29; 242 -> 109; 243 -> 77; 244 -> 204; 245 -> 163; 246 -> 102; 247 -> 55; 248 -> 48; 249 -> 79
                    250 -> 121; 251 -> 230; 252 -> 119; 253 -> 173; 254 -> 206
                    else -> 124
                }
                // The low byte seeds the key for even positions and the second byte the key for
                // odd positions, each reduced by the shift and wrapped into 0 to 255, for example
                // 10 minus 50 gives -40 and then 216.
                val mixed = keySeed xor methodKey
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and mixed with the decoded
                        // character, so each character's key depends on every earlier one in the
                        // same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
