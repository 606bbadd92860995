/*
 * Runs one attempt to open a transport through a Connector and reports the outcome to a future and
 * a registry passed in by the caller. execute opens a nested lifetime, asks the connector for a
 * transport, then binds, attaches and verifies it before trying to complete the future. A null
 * result, a failed verification, a future that is already complete, or a thrown error all end with
 * TransportCreatorRegistry.onCreatorFinished. Log text is built from sessionName plus strings
 * decoded by the companion object, whose init block fills the encoded table before any decode
 * call.
 */
package com.intellij.platform.split.connection.impl.transport.creator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.R.ConnectionCounter
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the inputs of a single attempt; the future, counter and registry are references from the
 * caller, so whatever else holds them sees what this attempt does to them.
 */
internal class ConnectionAttempt(
  lifetimeDefinition: LifetimeDefinition,
  connector: Connector,
  sessionName: String,
  attempt: Int,
  transportCreatorRegistry: TransportCreatorRegistry,
  connectionFuture: CompletableFuture<TransportInfo>,
  attemptCounter: AtomicInteger,
  endpoint: String,
) {
  private val lifetimeDefinition: LifetimeDefinition = lifetimeDefinition
  private val connector: Connector = connector
  private val sessionName: String = sessionName
  /**
   * Bound onto the transport before the registry sees it, and passed to onCreatorFinished on every
   * path that gives up.
   */
  private val attempt: Int = attempt
  private val registry: TransportCreatorRegistry = transportCreatorRegistry
  private val connectionFuture: CompletableFuture<TransportInfo> = connectionFuture
  private val attemptCounter: AtomicInteger = attemptCounter
  private val endpoint: String = endpoint

  /**
   * Suspends while connector.connect runs. Errors from connecting, verifying or completing are
   * caught and logged here; only errors escaping that handler reach the caller.
   */
  suspend fun execute() {
    // Read before the attempt starts. At the end, callInfo + 1 is recorded only if the attempt did
    // not end early and ConnectionCounter.count() is zero.
    val callInfo: Int = TransportInfo.nextId()
    val logger: Logger = LoggerProvider.getLogger()
    // Each debug check guards string building, so the log text is decoded only when debug logging
    // is on.
    if (logger.isDebugEnabled) {
      logger.debug(
        sessionName + decodeString(
          1788869562,
          1788846160,
          1788866982
        ), null as Throwable?
      )
    }
    // Child of the attempt's lifetime, so ending the outer lifetime also ends this one. It is
    // handed both to the connector and to onCreatorFinished.
    val connectionLifetime: LifetimeDefinition = lifetimeDefinition.createNested()
    // set when the attempt is given up after a failed verification or completion
    var endedEarly: Boolean = false
    // The outer try catches only what the inner catch block throws itself, such as a failure
    // inside its onCreatorFinished call; that error is logged and rethrown.
    try {
      try {
        val connectLogger: Logger = LoggerProvider.getLogger()
        if (connectLogger.isDebugEnabled) {
          connectLogger.debug(
            sessionName + decodeString(
              1788869563,
              1788861150,
              1788866982
            ) + connector.getName(), null as Throwable?
          )
        }

        // A null result means the connector produced no transport; that is handled below without
        // throwing.
        val connection: TransportInfo? = connector.connect(connectionLifetime)
        val resultLogger: Logger = LoggerProvider.getLogger()
        // The name is null when there is no transport, so the info line then ends with "null".
        val name: String? = connection?.name
        resultLogger.info(
          sessionName + decodeString(
            1788869560,
            -1788863184,
            1788866982
          ) + name
        )

        if (connection == null) {
          val noTransportLogger: Logger = LoggerProvider.getLogger()
          if (noTransportLogger.isDebugEnabled) {
            noTransportLogger.debug(
              sessionName + decodeString(
                1788869561,
                -1788838832,
                1788866982
              ), null as Throwable?
            )
          }
          // Same call as after a rejection, after losing the race for the future, and in the
          // catch: every path that does not keep a transport reports back with the counter, future
          // and lifetime.
          TransportCreatorRegistry.onCreatorFinished(
            attemptCounter,
            registry,
            connectionFuture,
            endpoint,
            attempt,
            sessionName,
            connector,
            connectionLifetime
          )
          val noTransportDoneLogger: Logger = LoggerProvider.getLogger()
          if (noTransportDoneLogger.isDebugEnabled) {
            noTransportDoneLogger.debug(
              sessionName + decodeString(
                1788869566,
                1788867995,
                1788866982
              ), null as Throwable?
            )
          }
          // Returning here skips the closing debug line and the id recording at the end of
          // execute.
          return
        } else {
          // Order matters: the transport carries the attempt number before it is attached, and it
          // is attached before it is verified.
          connection.bind(attempt)
          TransportCreatorRegistry.attachTransport(registry, sessionName, connection)
          val isVerified: Boolean = TransportCreatorRegistry.verifyTransport(
            registry,
            sessionName,
            connection
          )
          // On rejection the transport is not closed here, unlike the case where the future is
          // already completed.
          if (!isVerified) {
            val rejectedLogger: Logger = LoggerProvider.getLogger()
            rejectedLogger.info(
              sessionName + decodeString(
                1788869567,
                -1788850968,
                1788866982
              ) + connection.name + decodeString(1788869564, -1788841205, 1788866982)
            )
            TransportCreatorRegistry.onCreatorFinished(
              attemptCounter,
              registry,
              connectionFuture,
              endpoint,
              attempt,
              sessionName,
              connector,
              connectionLifetime
            )
            endedEarly = true
          } else {
            val acceptedLogger: Logger = LoggerProvider.getLogger()
            acceptedLogger.info(
              sessionName + decodeString(
                1788869554,
                1788868768,
                1788866982
              ) + connection.name + decodeString(1788869555, -1788854835, 1788866982)
            )
            // complete returns false if the future was already completed. For example, if two
            // attempts both verify, the first call returns true and the second returns false.
            val success: Boolean = connectionFuture.complete(connection)
            val completionLogger: Logger = LoggerProvider.getLogger()
            val isDebugEnabled: Boolean = completionLogger.isDebugEnabled
            if (isDebugEnabled) {
              completionLogger.debug(
                sessionName + decodeString(
                  1788869552,
                  -1788859371,
                  1788866982
                ) + connection.name + decodeString(
                  1788869553,
                  1788838239,
                  1788866982
                ) + success, null as Throwable?
              )
            }
            // The losing transport is closed so it is not left open beside the one that won, and
            // the attempt is then reported as finished.
            if (!success) {
              val duplicateLogger: Logger = LoggerProvider.getLogger()
              duplicateLogger.warn(
                sessionName + decodeString(
                  1788869558,
                  1788846071,
                  1788866982
                ) + connection.name + decodeString(1788869559, -1788863254, 1788866982)
              )
              connection.getConnection().close()
              TransportCreatorRegistry.onCreatorFinished(
                attemptCounter,
                registry,
                connectionFuture,
                endpoint,
                attempt,
                sessionName,
                connector,
                connectionLifetime
              )
              endedEarly = true
            } else {
              // Only this branch keeps endedEarly false with a live transport in the future, so
              // the id recording below can run.
              val establishedLogger: Logger = LoggerProvider.getLogger()
              establishedLogger.info(
                sessionName + decodeString(
                  1788869556,
                  -1788866954,
                  1788866982
                ) + connection.name
              )
            }
          }
        }
      } catch (error: Throwable) {
        // Catches any Throwable from connect, bind, attach, verify, complete or close. It logs at
        // debug with the error attached and then reports the attempt finished. endedEarly stays
        // false, so execution continues to the closing log and id check.
        val failureLogger: Logger = LoggerProvider.getLogger()
        failureLogger.debug(
          sessionName + decodeString(
            1788869557,
            1788841873,
            1788866982
          ) + connector.getName() + decodeString(1788869546, 1788854080, 1788866982) + error.message, error
        )
        TransportCreatorRegistry.onCreatorFinished(
          attemptCounter,
          registry,
          connectionFuture,
          endpoint,
          attempt,
          sessionName,
          connector,
          connectionLifetime
        )
      }
    } catch (fatalError: Throwable) {
      val finishOnErrorLogger: Logger = LoggerProvider.getLogger()
      if (finishOnErrorLogger.isDebugEnabled) {
        finishOnErrorLogger.debug(
          sessionName + decodeString(
            1788869565,
            -1788866033,
            1788866982
          ), null as Throwable?
        )
      }
      // unwrap returns its argument unchanged, so the original throwable reaches the caller.
      throw unwrap(fatalError)
    }

    val finishLogger: Logger = LoggerProvider.getLogger()
    if (finishLogger.isDebugEnabled) {
      finishLogger.debug(
        sessionName + decodeString(
          1788869565,
          -1788866033,
          1788866982
        ), null as Throwable?
      )
    }
    // Example: callInfo 7, no early end and a count of 0 records 8. A rejected or duplicate
    // transport skips the recording.
    if (!endedEarly && ConnectionCounter.count() == 0) {
      TransportInfo.recordId(callInfo + 1)
    }
  }

  /**
   * Two parallel arrays of 18 slots indexed by the same table id: encoded source strings, and a
   * cache of their decoded forms.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Returns the same throwable, so rethrowing keeps its type and stack trace.
     */
    private fun unwrap(error: Throwable): Throwable {
      return error
    }
    /**
     * Maps id and keyA to a table slot, decodes that slot once with keys derived from pos and
     * keyA, and caches the result. The slot is ((id xor keyA) xor 0xa1c) and 65535, since Kotlin
     * infix calls bind left to right; it must fall within 0..17.
     */
    private fun decodeString(id: Int, pos: Int, keyA: Int): String {
      val tableId: Int = id xor keyA xor 0xa1c and 65535
      // A slot is decoded at most once per filled cache entry; later calls return the cached
      // string.
      if (decodedStrings[tableId] == null) {
        val str: CharArray = encryptedStrings[tableId]!!.toCharArray()
        val encodingSchema: Int = pos xor keyA
        // The low byte of the first char selects the table key through the 256-way when; 255 falls
        // to else.
        val schema: Int = str[0].code and 255
        val tableKey: Int = when (schema) {
          0 -> 103
          1 -> 199
          2 -> 255
          3 -> 114
          4 -> 143
          5 -> 157
          6 -> 189
          7 -> 48
          8 -> 32
          9 -> 149
          10 -> 36
          11 -> 196
          12 -> 225
          13 -> 185
          14 -> 169
          15 -> 45
          16 -> 215
          17 -> 105
          18 -> 17
          19 -> 200
          20 -> 182
          21 -> 8
          22 -> 181
          23 -> 153
          24 -> 40
          25 -> 229
          26 -> 146
          27 -> 179
          28 -> 33
          29 -> 124
          30 -> 104
          31 -> 99
          32 -> 203
          33 -> 220
          34 -> 44
          35 -> 14
          36 -> 119
          37 -> 194
          38 -> 11
          39 -> 27
          40 -> 13
          41 -> 98
          42 -> 207
          43 -> 28
          44 -> 65
          45 -> 246
          46 -> 167
          47 -> 128
          48 -> 247
          49 -> 133
          50 -> 171
          51 -> 178
          52 -> 5
          53 -> 53
          54 -> 127
          55 -> 161
          56 -> 252
          57 -> 159
          58 -> 0
          59 -> 165
          60 -> 102
          61 -> 58
          62 -> 87
          63 -> 116
          64 -> 216
          65 -> 238
          66 -> 193
          67 -> 100
          68 -> 208
          69 -> 42
          70 -> 62
          71 -> 126
          72 -> 24
          73 -> 118
          74 -> 140
          75 -> 82
          76 -> 2
          77 -> 187
          78 -> 101
          79 -> 147
          80 -> 139
          81 -> 37
          82 -> 89
          83 -> 90
          84 -> 176
          85 -> 130
          86 -> 170
          87 -> 21
          88 -> 239
          89 -> 22
          90 -> 59
          91 -> 3
          92 -> 122
          93 -> 46
          94 -> 76
          95 -> 168
          96 -> 186
          97 -> 25
          98 -> 61
          99 -> 148
          100 -> 230
          101 -> 232
          102 -> 135
          103 -> 64
          104 -> 210
          105 -> 39
          106 -> 7
          107 -> 113
          108 -> 233
          109 -> 248
          110 -> 214
          111 -> 222
          112 -> 57
          113 -> 206
          114 -> 134
          115 -> 145
          116 -> 136
          117 -> 223
          118 -> 66
          119 -> 129
          120 -> 212
          121 -> 72
          122 -> 115
          123 -> 19
          124 -> 172
          125 -> 217
          126 -> 132
          127 -> 209
          128 -> 131
          129 -> 141
          130 -> 80
          131 -> 121
          132 -> 85
          133 -> 144
          134 -> 70
          135 -> 180
          136 -> 234
          137 -> 175
          138 -> 160
          139 -> 43
          140 -> 154
          141 -> 63
          142 -> 47
          143 -> 162
          144 -> 192
          145 -> 197
          146 -> 73
          147 -> 75
          148 -> 93
          149 -> 35
          150 -> 60
          151 -> 9
          152 -> 251
          153 -> 106
          154 -> 174
          155 -> 158
          156 -> 69
          157 -> 86
          158 -> 156
          159 -> 41
          160 -> 150
          161 -> 218
          162 -> 1
          163 -> 96
          164 -> 31
          165 -> 142
          166 -> 50
          167 -> 107
          168 -> 227
          169 -> 235
          170 -> 184
          171 -> 254
          172 -> 213
          173 -> 54
          174 -> 56
          175 -> 77
          176 -> 109
          177 -> 231
          178 -> 92
          179 -> 244
          180 -> 71
          181 -> 30
          182 -> 249
          183 -> 243
          184 -> 138
          185 -> 241
          186 -> 221
          187 -> 67
          188 -> 191
          189 -> 12
          190 -> 190
          191 -> 49
          192 -> 219
          193 -> 198
          194 -> 38
          195 -> 84
          196 -> 34
          197 -> 123
          198 -> 240
          199 -> 137
          200 -> 250
          201 -> 120
          202 -> 202
          203 -> 29
          204 -> 164
          205 -> 83
          206 -> 163
          207 -> 245
          208 -> 228
          209 -> 97
          210 -> 111
          211 -> 91
          212 -> 78
          213 -> 195
          214 -> 88
          215 -> 237
          216 -> 68
          217 -> 166
          218 -> 183
          219 -> 155
          220 -> 94
          221 -> 125
          222 -> 74
          223 -> 201
          224 -> 81
          225 -> 173
          226 -> 224
          227 -> 51
          228 -> 4
          229 -> 205
          230 -> 236
          231 -> 108
          232 -> 112
          233 -> 16
          234 -> 253
          235 -> 52
          236 -> 152
          237 -> 204
          238 -> 18
          239 -> 211
          240 -> 110
          241 -> 26
          242 -> 242
          243 -> 79
          244 -> 55
          245 -> 10
          246 -> 15
          247 -> 188
          248 -> 226
          249 -> 117
          250 -> 23
          251 -> 6
          252 -> 20
          253 -> 95
          254 -> 177
          else -> 151
        }
        // Low byte of encodingSchema minus tableKey, wrapped into 0..255. Example: a low byte of
        // 10 and a table key of 103 give -93, which becomes 163.
        var keyB: Int = (encodingSchema and 255) - tableKey
        if (keyB < 0) {
          keyB += 256
        }
        // Same step with the second byte of encodingSchema, giving the key for odd positions.
        var keyC: Int = ((encodingSchema and 65535) ushr 8) - tableKey
        if (keyC < 0) {
          keyC += 256
        }
        var i: Int = 0
        // Even positions use keyB and odd positions use keyC. After each char, its key is rotated
        // right by 3 within 8 bits and mixed with the char just written, so every char depends on
        // the earlier chars of the same parity.
        while (i < str.size) {
          if (i % 2 == 0) {
            str[i] = (str[i].code xor keyB).toChar()
            keyB = (((keyB ushr 3) or (keyB shl 5)) xor (str[i].code)) and 255
          } else {
            str[i] = (str[i].code xor keyC).toChar()
            keyC = (((keyC ushr 3) or (keyC shl 5)) xor (str[i].code)) and 255
          }
          i += 1
        }
        // Interned so that repeated decodes of the same text share one String instance.
        decodedStrings[tableId] = str.concatToString().intern()
      }
      return decodedStrings[tableId]!!
    }

    /**
     * Walks a source text as length-prefixed fragments. The first fragment's length is the
     * starting stride, and each later fragment's length is the code of the char just before it.
     * When the first text runs out, the loop switches once to a second text with stride 25 and key
     * 63, and stops when that text runs out too.
     */
    init {
      val fragments: Array<String?> = arrayOfNulls(18)
      var id: Int = 0
      var text: String = ""
      var textIndex: Int = text.length
      var stride: Int = 21
      var code: Int = -1
      var fragmentKey: Int = 61
      var lastPart: Boolean = false
      while (true) {
        code += 1
        // Trace: code goes from -1 to 0 and the first fragment is [0, 21). code then becomes 21,
        // text[21] gives the next stride, and the next fragment starts at 22, skipping the length
        // char.
        val plainFragment: CharArray = text.substring(code, code + stride).toCharArray()
        // unmask the fragment with the part key and a seven-step pattern
        var i: Int = 0
        do {
          // The mask cycles through seven values by position and is combined with the part key, 61
          // for the first text and 63 for the second.
          val mask: Int = when (i % 7) {
            0 -> 51
            1 -> 95
            2 -> 24
            3 -> 14
            4 -> 87
            5 -> 15
            else -> 86
          }
          plainFragment[i] = (plainFragment[i].code xor (fragmentKey xor mask)).toChar()
          i += 1
        } while (i < plainFragment.size)
        fragments[id++] = plainFragment.concatToString().intern()
        code += stride
        if (code < textIndex) {
          stride = text[code].code
          continue
        }
        if (lastPart) {
          break
        }
        text = ""
        textIndex = text.length
        stride = 25
        code = -1
        fragmentKey = 63
        lastPart = true
      }
      // Assigned only after every fragment is filled. The decode cache starts with all 18 slots
      // null and is filled lazily by decodeString.
      encryptedStrings = fragments
      decodedStrings = arrayOfNulls(18)
    }
  }
}
