/*
 * Finds this host's external (mapped) socket address by sending STUN binding requests from a
 * shared datagram socket to one or more STUN/TURN servers. getStunnedAddress starts one
 * maintainStunServerConnection per server, all under a nested lifetime. Each connection runs a
 * daemon thread that resends one pre-encoded request every pingDelay. A packet handler registered
 * through addStunPacketsHandler decodes the replies and completes that server's future. The first
 * server to answer wins. Log text comes from a masked table that unpackStrings fills once and
 * decryptString reads and caches by index.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.Reflection2
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack
import org.ice4j.stack.TransactionID

/**
 * Utility class to maintain a connection to a STUN/TURN server.
 * Used to discover external addresses.
 */
object StunConnector {
    // Masked string table, decoded on demand by decryptString
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(38).also { strings ->
        val unpacked = unpackStrings("", 8, 82, strings, 0)
        // The first call returns the next free slot, so the second batch is written right after
        // the first and the two batches share one 38-slot table.
        unpackStrings("", 9, 52, strings, unpacked)
    }

    /**
     * Lazily filled cache parallel to encryptedStrings; a slot is computed once and reused on
     * every later call with the same index.
     */
    private val decryptedStrings = arrayOfNulls<String>(38)

    private val logger: Logger = Logger.getInstance(javaClass)

    /**
     * Used here only to encode the binding request into bytes before the send loop.
     */
    private val stunStack = StunStack()

    /**
     * Keeps pinging one server until the lifetime ends and returns a future for the first mapped
     * address reported. If no reply ever arrives and nothing throws, the future is never
     * completed, so callers need their own timeout.
     */
    fun maintainStunServerConnection(
        lifetime: Lifetime,
        socket: IDatagramSocketWrapper,
        stunTurnUrl: StunTurnUrl,
        pingDelay: Duration = Duration.ofSeconds(1),
    ): CompletableFuture<InetSocketAddress> {
        // toInt keeps only the low 32 bits; this key is passed to every decryptString call made
        // directly in this function.
        val stringKey = 1010170114738L.toInt()
        val result = CompletableFuture<InetSocketAddress>()
        val threadName: String = decryptString(-852808323, -852791878, stringKey) + socket.localAddress
        // A daemon thread, so a blocked send or sleep never keeps the JVM alive.
        val stunThread: Thread = thread(isDaemon = true, name = threadName) {
            val threadKey = 110759256511680L.toInt()
            try {
                logger.info(decryptString(-639874298, -639888160, threadKey) + stunTurnUrl)
                val stunTurnSocketAddress: InetSocketAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
                // Host resolution can block, and the lifetime may end meanwhile; returning here
                // avoids registering a handler on a dead lifetime.
                if (lifetime.isNotAlive) {
                    return@thread logger.debug(threadName + decryptString(-639874299, 639891718, threadKey))
                }

                // Registered before the first send so that a fast reply cannot arrive unhandled.
                // complete only takes effect once, so later replies leave the first address in
                // place.
                addStunPacketsHandler(lifetime, socket, stunTurnUrl) { externalAddress: InetSocketAddress ->
                    result.complete(externalAddress)
                }
                // Encoded once outside the loop, so every ping resends exactly the same bytes.
                val stunData = TurnRequestCreator.create(decryptString(-639874300, 639892242, threadKey)) { transactionId: TransactionID ->
                    MessageFactory.createBindingRequest() // We want to get mapped address
                    .also { it.putAttribute(AttributeFactory.createChangeRequestAttribute()) }
                }
                .encode(stunStack)

                while (lifetime.isAlive) {
                    // Thread.interrupted clears the flag, so an interrupt seen here ends the loop
                    // normally without reaching the InterruptedException handler.
                    if (Thread.interrupted()) break

                    if (logger.isTraceEnabled) {
                        logger.trace(decryptString(-639874277, 639873876, threadKey) + stunTurnUrl.protocol.name +
                                     decryptString(-639874278, -639863318, threadKey) + socket.localAddress +
                                     decryptString(-639874279, -639870908, threadKey) + stunTurnSocketAddress)
                    }
                    // A failed send is only logged and the loop keeps pinging. One transient
                    // network error therefore does not fail the result future.
                    try {
                        socket.send(stunData, stunTurnSocketAddress)
                    }
                    catch (t: Throwable) {
                        logger.debug(decryptString(-639874280, -639881686, threadKey) + stunTurnUrl.protocol.name +
                                     decryptString(-639874273, -639891481, threadKey) + socket.localAddress +
                                     decryptString(-639874274, -639876598, threadKey) + stunTurnSocketAddress +
                                     decryptString(-639874275, 639870422, threadKey) + t.message, t)
                    }
                    // An interrupt during this sleep throws InterruptedException, which leaves the
                    // loop through the handler below.
                    Thread.sleep(pingDelay.toMillis())
                }
            } catch(e: InterruptedException) {
                if (logger.isTraceEnabled) logger.trace(threadName + decryptString(-639874276, 639883486, threadKey))
            }
            catch(t: Throwable) {
                // Any other failure, such as an unresolvable host, fails the result future so that
                // callers waiting on it stop waiting.
                logger.error(threadName + decryptString(-639874285, -639874113, threadKey) + t.message, t)
                result.completeExceptionally(t)
            }
        }

        // The lifetime ends the loop through isAlive, and this hook hands the thread to
        // ThreadUtil.gracefullyJoinThread when termination happens.
        lifetime.onTermination {
            ThreadUtil.gracefullyJoinThread(stunThread)
        }

        return result
    }

    /**
     * Races every server and returns the first mapped address, or null on timeout or when all
     * requests fail. The nested lifetime is ended in finally, so every ping thread and packet
     * handler stops when this returns.
     */
    suspend fun getStunnedAddress(
        lifetime: Lifetime,
        servers: List<StunTurnUrl>,
        socket: IDatagramSocketWrapper,
        timeout: Duration = Duration.ofSeconds(4),
    ): InetSocketAddress? {
        val seed = 2328237001435L
        val stringKey = seed.toInt()
        val addressFuture = CompletableFuture<InetSocketAddress?>()
        // The reflectively resolved method yields a Long that is later subtracted from a second
        // such value to log how long the winning reply took.
        val startArguments = Reflection2.invocationArguments()
        val startMethod = Reflection2.resolveMethod(5408683280886555636L, seed)
        val startedTime = try {
            startMethod.invoke(null, *startArguments) as Long
        } catch (e: InvocationTargetException) {
            // Rethrows the underlying exception so callers see the real failure rather than the
            // reflection wrapper.
            throw e.targetException
        }
        // Child of the caller's lifetime: it ends if the caller's lifetime ends, and also when
        // this function returns.
        val lifetimeDef = lifetime.createNested()
        try {
            val lifetime = lifetimeDef.lifetime
            // Each element is the future derived from whenComplete. It fails when its source fails
            // or when the callback throws.
            val stunRequests = servers.map { stunTurnUrl ->

                if (logger.isDebugEnabled) logger.debug(decryptString(-364718826, -364714325, stringKey) + stunTurnUrl, null)
                val localAddressFuture = maintainStunServerConnection(lifetime, socket, stunTurnUrl)
                localAddressFuture.whenComplete { stunnedAddress, throwable ->
                    val responseSeed = 87370055775367L
                    val responseKey = responseSeed.toInt()
                    if (logger.isTraceEnabled) logger.trace(decryptString(-1831015595, 1831015966, responseKey) + stunnedAddress)
                    // Returning early does not swallow the error: whenComplete still propagates
                    // the source exception to the derived future used by allOf below.
                    if (throwable != null) {
                        logger.error(decryptString(-1831015594, -1831042792, responseKey) + stunTurnUrl + "", throwable)
                        return@whenComplete
                    }
                    val finishArguments = Reflection2.invocationArguments()
                    val finishMethod = Reflection2.resolveMethod(8454327020691152296L, responseSeed)
                    val finishedTime = try {
                        finishMethod.invoke(null, *finishArguments) as Long
                    } catch (e: InvocationTargetException) {
                        // Thrown inside the callback, this fails only this server's derived
                        // future; addressFuture stays open for other servers.
                        throw e.targetException
                    }
                    logger.info(decryptString(-1831015593, 1831020299, responseKey) + stunnedAddress +
                                decryptString(-1831015600, -1831017164, responseKey) + stunTurnUrl +
                                decryptString(-1831015599, -1831012844, responseKey) + (finishedTime - startedTime) +
                                decryptString(-1831015598, 1831020498, responseKey))
                    // The first successful server wins; complete on an already completed future is
                    // ignored, so slower servers cannot replace the address.
                    addressFuture.complete(stunnedAddress)
                }
            }.toTypedArray()

            // Complete this future with null once all STUN requests are done and any of them failed
            CompletableFuture.allOf(*stunRequests).whenComplete { _, throwable ->
                if (throwable != null) {
                    // allOf fails only after every request has finished and at least one failed.
                    // With servers A and B, if A fails and B replies, B's address is already in
                    // addressFuture, so this null is ignored. If one server never answers, allOf
                    // never completes and only the timeout ends the wait. An empty server list
                    // makes allOf succeed at once, so the result is null only after the full
                    // timeout.
                    addressFuture.complete(null)
                }
            }

            // The await is bounded by timeout (4 seconds by default); the
            // TimeoutCancellationException is turned into a null result instead of propagating.
            val stunnedAddress = try {
                // withTimeout throws when the result is not completed in time
                withTimeout(timeout) { addressFuture.await() }
            } catch (e: TimeoutCancellationException) {
                logger.info(decryptString(-364718825, 364725733, stringKey) + Formats.formatDuration(timeout))
                null
            }
            if (stunnedAddress == null) {
                logger.info(decryptString(-364718824, -364725250, stringKey) + servers)
            }
            // The return still runs the finally block, so all ping threads are told to stop before
            // the caller gets the address.
            return stunnedAddress
        } finally {
            // Ending the nested lifetime stops every ping loop and removes every packet handler
            // registered for this call, including the losers of the race.
            lifetimeDef.terminate()
        }
    }

    /**
     * Subscribes to datagrams from the server's resolved address and calls handler with the mapped
     * address from every decodable reply, not just the first.
     */
    private fun addStunPacketsHandler(
        lifetime: Lifetime,
        socketWrapper: IDatagramSocketWrapper,
        stunTurnUrl: StunTurnUrl,
        handler: (InetSocketAddress) -> Unit
    ) {
        // Captured by the callback and shared across all packets of this subscription. The first
        // address is logged at info level and every later one only at trace level.
        var loggedMappedAddress = false
        // The host is resolved again here, independently of the resolution in the ping thread.
        socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { bytes ->
            val stringKey = 97242586097375L.toInt()
            // An undecodable packet is logged and dropped; the subscription stays active for later
            // packets.
            val message = try {
                Message.decode(bytes, 0, bytes.size)
            } catch (e: StunException) {
                logger.warn(decryptString(-231556812, -231565818, stringKey), e)
                return@adviseOnSpecificAddressPackets
            }
            // Plain STUN replies carry MAPPED_ADDRESS; when it is missing, the TURN attribute
            // lookup is tried instead.
            val mapAddress = (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address
                ?: TurnAttributeCollector.getMappedAddress(message) // Try to find in TURN attribute
            // Rebuilt from address and port so the handler receives a plain InetSocketAddress
            // rather than the attribute's own type.
            val mappedAddress = InetSocketAddress(mapAddress.address, mapAddress.port)
            if (loggedMappedAddress.not()) {
                logger.info(decryptString(-231556809, 231545997, stringKey) + stunTurnUrl.protocol.name +
                            decryptString(-231556816, -231545047, stringKey) + mappedAddress)
                loggedMappedAddress = true
            } else {
                if (logger.isTraceEnabled) logger.trace(decryptString(-231556811, 231562530, stringKey) + stunTurnUrl.protocol.name +
                                                        decryptString(-231556810, -231547007, stringKey) + mappedAddress)
            }

            handler(mappedAddress)
        }
    }

    // Splits a packed blob into length-prefixed chunks and unmasks each chunk into the table
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
        // Layout: the first chunk's length is passed in as firstLength, and every later chunk is
        // preceded by one char whose code is its length. For example, with firstLength 3, the text
        // "abc" followed by a length char of code 2 and "de" gives two entries, and the function
        // returns start + 2.
        var count = start
        var chunkLength = firstLength
        var offset = 0
        while (true) {
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            for (position in chars.indices) {
                // The key cycles with period 7 by position within the chunk and is combined with
                // the per-batch mask, so equal chars at different positions unmask differently.
                val cycleKey = when (position % 7) {
                    0 -> 35
                    1 -> 77
                    2 -> 17
                    3 -> 108
                    4 -> 31
                    5 -> 96
                    else -> 116
                }
                chars[position] = (chars[position].code xor (mask xor cycleKey)).toChar()
            }
            // intern makes equal entries share one String instance.
            target[count++] = String(chars).intern()
            offset += chunkLength
            // Returning here gives the caller the next free slot, which the second batch at
            // construction uses as its start index.
            if (offset >= packed.length) return count
            chunkLength = packed[offset].code
            offset++
        }
    }

    /**
     * Maps id and key to a table index and unmasks that entry on first use. All later calls with
     * the same index return the cached string.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Keeps only the low 16 bits. The result must be below 38, the table size, and the slot
        // must already be filled, or the next lines throw.
        val index = (id xor key xor 0xffff9fcb.toInt()) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the entry's first char selects a shift from this 256-way lookup, and
            // the shift is subtracted from both starting masks.
            val shift = when (chars[0].code and 0xff) {
                0 -> 243
                1 -> 28
                2 -> 87
                3 -> 240
                4 -> 188
                5 -> 141
                6 -> 105
                7 -> 40
                8 -> 137
                9 -> 146
                10 -> 138
                11 -> 162
                12 -> 192
                13 -> 37
                14 -> 59
                15 -> 145
                16 -> 185
                17 -> 82
                18 -> 151
                19 -> 247
                20 -> 86
                21 -> 118
                22 -> 4
                23 -> 133
                24 -> 104
                25 -> 123
                26 -> 27
                27 -> 244
                28 -> 175
                29 -> 1
                30 -> 222
                31 -> 24
                32 -> 76
                33 -> 98
                34 -> 147
                35 -> 62
                36 -> 209
                37 -> 177
                38 -> 108
                39 -> 142
                40 -> 153
                41 -> 216
                42 -> 36
                43 -> 60
                44 -> 144
                45 -> 58
                46 -> 125
                47 -> 210
                48 -> 252
                49 -> 186
                50 -> 16
                51 -> 157
                52 -> 218
                53 -> 190
                54 -> 126
                55 -> 232
                56 -> 12
                57 -> 41
                58 -> 166
                59 -> 205
                60 -> 253
                61 -> 103
                62 -> 229
                63 -> 38
                64 -> 65
                65 -> 228
                66 -> 148
                67 -> 6
                68 -> 45
                69 -> 26
                70 -> 0
                71 -> 43
                72 -> 101
                73 -> 168
                74 -> 181
                75 -> 200
                76 -> 64
                77 -> 213
                78 -> 119
                79 -> 15
                80 -> 235
                81 -> 155
                82 -> 2
                83 -> 100
                84 -> 164
                85 -> 220
                86 -> 174
                87 -> 207
                88 -> 251
                89 -> 91
                90 -> 32
                91 -> 106
                92 -> 203
                93 -> 74
                94 -> 78
                95 -> 34
                96 -> 83
                97 -> 109
                98 -> 196
                99 -> 120
                100 -> 179
                101 -> 161
                102 -> 242
                103 -> 30
                104 -> 93
                105 -> 81
                106 -> 69
                107 -> 107
                108 -> 156
                109 -> 55
                110 -> 124
                111 -> 57
                112 -> 236
                113 -> 94
                114 -> 159
                115 -> 85
                116 -> 163
                117 -> 10
                118 -> 19
                119 -> 39
                120 -> 89
                121 -> 53
                122 -> 131
                123 -> 111
                124 -> 226
                125 -> 198
                126 -> 96
                127 -> 116
                128 -> 172
                129 -> 48
                130 -> 165
                131 -> 250
                132 -> 112
                133 -> 92
                134 -> 238
                135 -> 66
                136 -> 88
                137 -> 214
                138 -> 227
                139 -> 51
                140 -> 17
                141 -> 233
                142 -> 42
                143 -> 71
                144 -> 230
                145 -> 193
                146 -> 110
                147 -> 102
                148 -> 13
                149 -> 171
                150 -> 130
                151 -> 8
                152 -> 46
                153 -> 178
                154 -> 254
                155 -> 224
                156 -> 206
                157 -> 121
                158 -> 72
                159 -> 33
                160 -> 20
                161 -> 173
                162 -> 199
                163 -> 97
                164 -> 25
                165 -> 217
                166 -> 182
                167 -> 90
                168 -> 95
                169 -> 79
                170 -> 67
                171 -> 204
                172 -> 189
                173 -> 35
                174 -> 136
                175 -> 249
                176 -> 219
                177 -> 154
                178 -> 114
                179 -> 237
                180 -> 127
                181 -> 23
                182 -> 211
                183 -> 191
                184 -> 132
                185 -> 221
                186 -> 169
                187 -> 29
                188 -> 14
                189 -> 7
                190 -> 167
                191 -> 3
                192 -> 212
                193 -> 5
                194 -> 75
                195 -> 225
                196 -> 183
                197 -> 47
                198 -> 187
                199 -> 115
                200 -> 22
                201 -> 117
                202 -> 56
                203 -> 135
                204 -> 202
                205 -> 194
                206 -> 201
                207 -> 77
                208 -> 139
                209 -> 50
                210 -> 68
                211 -> 11
                212 -> 122
                213 -> 231
                214 -> 18
                215 -> 21
                216 -> 73
                217 -> 176
                218 -> 99
                219 -> 44
                220 -> 197
                221 -> 9
                222 -> 255
                223 -> 54
                224 -> 246
                225 -> 223
                226 -> 248
                227 -> 70
                228 -> 128
                229 -> 63
                230 -> 180
                231 -> 113
                232 -> 245
                233 -> 149
                234 -> 84
                235 -> 129
                236 -> 80
                237 -> 152
                238 -> 195
                239 -> 158
                240 -> 143
                241 -> 52
                242 -> 61
                243 -> 215
                244 -> 160
                245 -> 170
                246 -> 150
                247 -> 49
                248 -> 31
                249 -> 184
                250 -> 241
                251 -> 239
                252 -> 134
                253 -> 208
                254 -> 234
                else -> 140
            }
            val mixed = seed xor key
            // Wraps into 0..255. For example, a low byte of 10 with a shift of 20 gives -10, which
            // becomes 246.
            var evenMask = (mixed and 0xff) - shift
            if (evenMask < 0) {
                evenMask += 256
            }
            // The second byte of seed xor key gives the starting mask for odd positions, wrapped
            // the same way.
            var oddMask = ((mixed and 0xffff) ushr 8) - shift
            if (oddMask < 0) {
                oddMask += 256
            }
            // Even and odd positions use separate rolling masks. Each mask depends on every
            // earlier char of its own parity, so chars must be processed in order from position 0.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenMask).toChar()
                    // Rotates the 8-bit mask right by 3 and then mixes in the char just unmasked.
                    // For example, mask 0x01 rotates to 0x20 before the xor.
                    evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddMask).toChar()
                    oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Cached and interned, so the unmasking above runs at most once per index.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}
