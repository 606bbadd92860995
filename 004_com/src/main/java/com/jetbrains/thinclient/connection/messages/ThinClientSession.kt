/*
 * Manages a thin-client session: `connect(uri)` hands the URI to `R()` and then starts a
 * background fingerprint write, while `connect(flow, userName)` keeps reconnecting until a fatal
 * error or cancellation. Span names, log texts and the session id come from the companion's string
 * table. That table is unpacked once when the class loads and decrypted slot by slot on first use
 * by `decodeString`, which caches each result. The two companion arrays are the only state shared
 * across instances.
 */
package com.jetbrains.thinclient.connection.messages

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.settings.ReconnectSettings
import com.jetbrains.thinclient.core.ClientIdProvider
import com.jetbrains.thinclient.core.ConnectionInfo
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The session id is fixed when the object is built; the connector methods only read it.
 */
class ThinClientSession(
  private val userName: String,
  private val uri: URI
) : SessionConnector {

  companion object {
    /**
     * Holds the 17 unpacked but still encrypted entries, indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache running parallel to `encodedStrings`; a slot stays null until `decodeString` first
     * fills it.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the length-prefixed, XOR-masked string chunks of both blobs
    init {
      // Room for exactly 17 entries, so the two blobs together must yield no more than 17 chunks
      // or `strings[count++]` goes out of bounds.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var key = 108
      // Starts at -1 because the loop increments before reading; the first chunk has a fixed
      // length, and each later chunk is preceded by one character giving its length.
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by position, and each char is XORed with `key xor
          // mask`; for example, at index 0 with key 108 the char is XORed with 108 xor 73 = 37.
          val mask = when (index % 7) {
            0 -> 73
            1 -> 24
            2 -> 89
            3 -> 86
            4 -> 119
            5 -> 15
            else -> 23
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // After the chunk, `position` points at the next length character; its code becomes the
        // next chunk length, and the increment at the top of the loop skips past it.
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The second blob is processed with its own key and first-chunk length, and the loop ends
        // once that blob is also exhausted.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 9
        position = -1
        key = 30
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    private val log: Logger = thisLogger()

    /**
     * Maps a byte value 0..254 to an offset through a fixed table, with 199 for anything else;
     * `decodeString` feeds it the low byte of an entry's first char.
     */
    private fun substitutionOffset(value: Int): Int = when (value) {
      0 -> 43
      1 -> 173
      2 -> 28
      3 -> 239
      4 -> 66
      5 -> 155
      6 -> 16
      7 -> 142
      8 -> 8
      9 -> 5
      10 -> 120
      11 -> 191
      12 -> 159
      13 -> 74
      14 -> 105
      15 -> 180
      16 -> 192
      17 -> 206
      18 -> 30
      19 -> 186
      20 -> 80
      21 -> 59
      22 -> 178
      23 -> 255
      24 -> 2
      25 -> 41
      26 -> 38
      27 -> 32
      28 -> 119
      29 -> 204
      30 -> 22
      31 -> 171
      32 -> 177
      33 -> 69
      34 -> 143
      35 -> 88
      36 -> 137
      37 -> 93
      38 -> 65
      39 -> 40
      40 -> 128
      41 -> 31
      42 -> 15
      43 -> 165
      44 -> 224
      45 -> 135
      46 -> 234
      47 -> 27
      48 -> 216
      49 -> 174
      50 -> 96
      51 -> 208
      52 -> 193
      53 -> 251
      54 -> 243
      55 -> 221
      56 -> 56
      57 -> 136
      58 -> 154
      59 -> 20
      60 -> 14
      61 -> 184
      62 -> 161
      63 -> 116
      64 -> 232
      65 -> 150
      66 -> 36
      67 -> 240
      68 -> 169
      69 -> 219
      70 -> 168
      71 -> 60
      72 -> 144
      73 -> 189
      74 -> 26
      75 -> 54
      76 -> 101
      77 -> 125
      78 -> 249
      79 -> 52
      80 -> 46
      81 -> 156
      82 -> 6
      83 -> 236
      84 -> 176
      85 -> 131
      86 -> 222
      87 -> 11
      88 -> 67
      89 -> 75
      90 -> 139
      91 -> 241
      92 -> 166
      93 -> 210
      94 -> 146
      95 -> 95
      96 -> 212
      97 -> 0
      98 -> 126
      99 -> 42
      100 -> 190
      101 -> 79
      102 -> 107
      103 -> 50
      104 -> 185
      105 -> 1
      106 -> 133
      107 -> 227
      108 -> 35
      109 -> 83
      110 -> 89
      111 -> 127
      112 -> 170
      113 -> 237
      114 -> 108
      115 -> 25
      116 -> 29
      117 -> 100
      118 -> 194
      119 -> 21
      120 -> 248
      121 -> 82
      122 -> 63
      123 -> 151
      124 -> 197
      125 -> 117
      126 -> 3
      127 -> 39
      128 -> 147
      129 -> 114
      130 -> 86
      131 -> 230
      132 -> 102
      133 -> 200
      134 -> 48
      135 -> 245
      136 -> 153
      137 -> 64
      138 -> 181
      139 -> 91
      140 -> 132
      141 -> 19
      142 -> 18
      143 -> 218
      144 -> 254
      145 -> 182
      146 -> 235
      147 -> 225
      148 -> 175
      149 -> 12
      150 -> 7
      151 -> 123
      152 -> 179
      153 -> 55
      154 -> 113
      155 -> 160
      156 -> 223
      157 -> 37
      158 -> 188
      159 -> 23
      160 -> 140
      161 -> 244
      162 -> 242
      163 -> 17
      164 -> 211
      165 -> 49
      166 -> 84
      167 -> 94
      168 -> 202
      169 -> 57
      170 -> 196
      171 -> 53
      172 -> 157
      173 -> 233
      174 -> 121
      175 -> 90
      176 -> 158
      177 -> 47
      178 -> 78
      179 -> 110
      180 -> 195
      181 -> 4
      182 -> 111
      183 -> 162
      184 -> 58
      185 -> 250
      186 -> 217
      187 -> 228
      188 -> 247
      189 -> 62
      190 -> 203
      191 -> 172
      192 -> 252
      193 -> 68
      194 -> 187
      195 -> 76
      196 -> 44
      197 -> 215
      198 -> 118
      199 -> 51
      200 -> 34
      201 -> 145
      202 -> 124
      203 -> 9
      204 -> 214
      205 -> 198
      206 -> 207
      207 -> 213
      208 -> 13
      209 -> 129
      210 -> 167
      211 -> 72
      212 -> 220
      213 -> 130
      214 -> 97
      215 -> 77
      216 -> 98
      217 -> 246
      218 -> 112
      219 -> 71
      220 -> 138
      221 -> 106
      222 -> 10
      223 -> 45
      224 -> 70
      225 -> 61
      226 -> 122
      227 -> 103
      228 -> 73
      229 -> 141
      230 -> 24
      231 -> 115
      232 -> 164
      233 -> 149
      234 -> 109
      235 -> 231
      236 -> 92
      237 -> 148
      238 -> 238
      239 -> 99
      240 -> 104
      241 -> 33
      242 -> 209
      243 -> 226
      244 -> 205
      245 -> 87
      246 -> 253
      247 -> 201
      248 -> 81
      249 -> 229
      250 -> 85
      251 -> 152
      252 -> 134
      253 -> 163
      254 -> 183
      else -> 199
    }

    // Decrypts and caches the string selected by the given keys
    private fun decodeString(id: Int, seed: Int, methodKey: Int): String {
      // Only the low 16 bits are kept, so the result must fall in 0..16 for both arrays to be
      // indexed.
      val slot = (id xor methodKey xor 0xfffff546.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offset depends on the stored first char, so each entry shifts both starting keys
        // differently.
        val offset = substitutionOffset(chars[0].code and 0xff)
        val mixed = seed xor methodKey
        // The low byte of `seed xor methodKey` minus the offset is wrapped into 0..255; for
        // example, a low byte of 10 with offset 43 gives -33, which becomes 223.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // Same as the even key but taken from bits 8..15 of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each decoded char depends on every
        // earlier char of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // `(k ushr 3) or (k shl 5)` masked to 8 bits rotates the key right by 3; for example,
            // 223 becomes 251 before being XORed with the char just decoded.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Decoded once per instance at construction and returned unchanged by `getSessionId`.
   */
  private val sessionId: String = decodeString(
    -116553567,
    116541419,
    78323140165093L.toInt()
  )

  /**
   * The fingerprint write runs in a coroutine launched on the scope returned by `R().R()`, so
   * `connect` does not wait for it to finish.
   */
  override suspend fun connect() {
    com.intellij.platform.split.connection.k.r.h.R().R(uri)
    com.intellij.platform.split.connection.k.r.h.R().R().launch {
      writeFingerprint(uri)
    }
  }

  /**
   * Stores the user name in `LocalUserSettings` before connecting. `coroutineScope` ties any
   * children to this call. The `Nothing` return type means it only ever leaves by throwing.
   */
  suspend fun connect(connectionInfoFlow: StateFlow<ConnectionInfo?>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope { connectWithTracing(connectionInfoFlow) }
  }

  private suspend fun connectWithTracing(connectionInfoFlow: StateFlow<ConnectionInfo?>): Nothing {
    // Called once before the retry loop rather than on every attempt.
    com.intellij.platform.split.connection.k.r.h.R().k(true)

    // Reconnects after recoverable failures until a fatal error or cancellation
    while (true) {
      // Throws `CancellationException` if the caller was cancelled during the previous delay, so
      // no new attempt starts.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)

        val scopeName = decodeString(-210934059, -210957289, 113859793949591L.toInt())

        // A span named `scopeName` plus a suffix is started and ended at once, before the longer
        // span for the attempt.
        tracer.spanBuilder(buildString {
          append(scopeName)
          append(decodeString(-210934060, -210946563, 113859793949591L.toInt()))
        }).startSpan().end()
        val theSpan = tracer.spanBuilder(scopeName)
          .startSpan()
        try {
          // Making the span current lets spans created during the connection attempt nest under
          // it; `use` closes that scope again on exit.
          theSpan.makeCurrent().use {
            connectOnEdt(connectionInfoFlow)
          }
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          theSpan.setStatus(StatusCode.ERROR)
          throw e
        } finally {
          // Ends the span on every path, including cancellation.
          theSpan.end()
        }
      } catch (e: com.intellij.platform.split.connection.k.R.S) {
        log.info(decodeString(-210934055, -210929966, 113859793949591L.toInt()) + e.message +
                 decodeString(-210934056, 210960378, 113859793949591L.toInt()))
        throw e
      } catch (e: com.intellij.platform.split.connection.k.R.k) {
        log.info(decodeString(-210934053, -210941769, 113859793949591L.toInt()) + e.message +
                 decodeString(-210934054, -210944356, 113859793949591L.toInt()))
      } catch (e: CancellationException) {
        // Cancellation is logged and rethrown so it stops the loop.
        log.info(decodeString(-210934051, -210949934, 113859793949591L.toInt()))
        throw e
      } catch (e: Throwable) {
        // Any other failure is logged as an error, and the loop still retries after the delay.
        log.error(decodeString(-210934052, -210948272, 113859793949591L.toInt()), e)
      }
      // The wait between attempts comes from `ReconnectSettings`; `delay` is itself cancellable.
      delay(ReconnectSettings.getInstance().retryDelay)
    }
  }

  /**
   * Collecting a `StateFlow` never completes normally, so this suspends on the EDT until the
   * collector throws or is cancelled.
   */
  private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo?>): Nothing {
    withContext(Dispatchers.EDT) {
      connectionInfoFlow.collect { }
    }
  }

  private fun writeFingerprint(uri: URI) {
    // If `getClientId` throws, a fixed string from the table is used as the client id instead.
    val text = runCatching { ClientIdProvider.getClientId() }
      .getOrElse { decodeString(467032962, -467040381, 72322487267019L.toInt()) }
    val fingerprint = ClientFingerprint.from(uri, text)
    val reader = FingerprintJsonManager()
    // A fresh manager is created for each write.
    reader.writeSessionFingerprint(fingerprint)
  }

  override fun getSessionId(): String = sessionId
}
