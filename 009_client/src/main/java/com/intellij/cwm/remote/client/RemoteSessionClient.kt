/*
 * Sends session requests to a server whose address comes from the endpoint: connect and disconnect
 * notices, session and info requests, closing a session and redeeming a one-time token. Each
 * method builds a call object around the URI from getUri and hands it to execute, mostly through
 * sendTyped, which turns an HTTP 404 into SessionNotFoundException. Connect and disconnect report
 * failures by logging rather than throwing; after an IOException they first retry once in a legacy
 * request format. Log and precondition messages come from a string table in the companion, which
 * init fills once and decodeString decodes on demand into a cache shared by every instance.
 */
package com.intellij.cwm.remote.client

import com.intellij.cwm.remote.client.calls.CloseSessionCall
import com.intellij.cwm.remote.client.calls.ConnectCall
import com.intellij.cwm.remote.client.calls.DisconnectCall
import com.intellij.cwm.remote.client.calls.InfoCall
import com.intellij.cwm.remote.client.calls.LegacyConnectCall
import com.intellij.cwm.remote.client.calls.LegacyDisconnectCall
import com.intellij.cwm.remote.client.calls.OneTimeTokenCall
import com.intellij.cwm.remote.client.calls.RemoteCall
import com.intellij.cwm.remote.client.calls.SessionCall
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ConnectPayload
import com.jetbrains.codeWithMe.protocol.DisconnectPayload
import com.jetbrains.codeWithMe.protocol.IdentityValue
import com.jetbrains.codeWithMe.protocol.InfoRequest
import com.jetbrains.codeWithMe.protocol.InfoResponse
import com.jetbrains.codeWithMe.protocol.LegacyConnectPayload
import com.jetbrains.codeWithMe.protocol.LegacyDisconnectPayload
import com.jetbrains.codeWithMe.protocol.SessionRef
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.SessionResponse
import com.jetbrains.codeWithMe.protocol.TokenResponse
import com.jetbrains.codeWithMe.protocol.Transport
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

/**
 * The endpoint is kept with its declared type for the later type checks, while the base class gets
 * it cast to RemoteEndpoint; that cast throws ClassCastException at construction if the endpoint
 * is not one.
 */
class RemoteSessionClient(private val endpoint: SessionEndpoint) : RemoteClientBase(endpoint as RemoteEndpoint), RemoteSessionApi {

  /**
   * A new URI is parsed from serverUrl on every call; a malformed URL throws URISyntaxException,
   * which connect and disconnect catch and log, while the other methods let it propagate.
   */
  @Throws(URISyntaxException::class)
  override fun getUri(): URI = URI(endpoint.serverUrl())

  override fun clientConnected(
    transport: Transport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // toInt keeps only the low 32 bits of the literal; the same seed goes to each decodeString
    // call in this method, so the selectors below only resolve together with it.
    val seed = 11143783452421L.toInt()
    // The check sits outside the try, so a wrong endpoint type reaches the caller as
    // IllegalArgumentException instead of being logged; passing it smart-casts the private val
    // endpoint, which is what lets sessionId and sessionKey be called below. The message is only
    // decoded when the check fails.
    require(endpoint is SessionBasedEndpoint) { decodeString(1656656848, -1656679357, seed) }

    try {
      // The current format carries the session id and key plus optional identities; a null moniker
      // or subject stays null instead of being wrapped in IdentityValue.
      sendTyped<EmptyResponse>(
        ConnectCall(
          getUri(),
          ConnectPayload(
            endpoint.sessionId(),
            endpoint.sessionKey(),
            transport,
            connectionClientId,
            connectedClientMoniker?.let { IdentityValue(it) },
            connectedUserSubject?.let { IdentityValue(it) },
          ),
        ),
      )
    }
    catch (ex: IOException) {
      // Falls back to the older request format; its failure is warned of as any other
      logger().info(decodeString(1656656855, -1656656079, seed), ex)
      // The legacy call goes straight to execute, so a 404 here is not turned into
      // SessionNotFoundException; it sends only the transport and client id, without session
      // credentials or identities.
      try {
        execute<EmptyResponse>(
          LegacyConnectCall(
            getUri(),
            LegacyConnectPayload(transport, connectionClientId),
          ),
        )
      }
      catch (legacyEx: Throwable) {
        logger().warn(decodeString(1656656854, 1656668454, seed), legacyEx)
      }
    }
    catch (ex: Throwable) {
      // A first-attempt failure that is not an IOException, such as a malformed URI, skips the
      // legacy retry entirely and is only logged at warn level.
      logger().warn(decodeString(1656656854, 1656668454, seed), ex)
    }
  }

  override fun clientDisconnected(
    transport: Transport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  ) {
    // Same pattern as in clientConnected: the low 32 bits of the literal become the seed that
    // every decodeString call in this method uses.
    val seed = 117151298990976L.toInt()
    // Outside the try for the same reason as in clientConnected: a wrong endpoint type throws to
    // the caller, and a pass enables the session id and key calls.
    require(endpoint is SessionBasedEndpoint) { decodeString(-1771032737, -1771016419, seed) }

    try {
      // Besides the connect fields, the disconnect payload carries how long the connection lasted
      // in milliseconds and the reason text.
      sendTyped<EmptyResponse>(
        DisconnectCall(
          getUri(),
          DisconnectPayload(
            endpoint.sessionId(),
            endpoint.sessionKey(),
            transport,
            connectionTimeMs,
            disconnectReason,
            connectionClientId,
            disconnectedClientMoniker?.let { IdentityValue(it) },
            disconnectedUserSubject?.let { IdentityValue(it) },
          ),
        ),
      )
    }
    catch (ex: IOException) {
      // Falls back to the older request format; its failure is warned of as any other
      logger().info(decodeString(-1771032740, 1771022884, seed), ex)
      // The legacy disconnect keeps time, reason and client id but drops the session id, key and
      // identities; any failure here is only logged.
      try {
        execute<EmptyResponse>(
          LegacyDisconnectCall(
            getUri(),
            LegacyDisconnectPayload(transport, connectionTimeMs, disconnectReason, connectionClientId),
          ),
        )
      }
      catch (legacyEx: Throwable) {
        logger().warn(decodeString(-1771032739, -1771026286, seed), legacyEx)
      }
    }
    catch (ex: Throwable) {
      logger().warn(decodeString(-1771032739, -1771026286, seed), ex)
    }
  }

  /**
   * No endpoint type is required here; a 404 becomes SessionNotFoundException and other failures
   * propagate unchanged.
   */
  override fun requestSession(request: SessionRequest): SessionResponse {
    return sendTyped<SessionResponse>(
      SessionCall(
        getUri(),
        request,
      ),
    )
  }

  /**
   * Like requestSession, this needs no particular endpoint type and lets every failure except a
   * 404 propagate as thrown.
   */
  override fun requestInfo(request: InfoRequest): InfoResponse {
    return sendTyped<InfoResponse>(InfoCall(getUri(), request))
  }

  override fun closeSession() {
    val seed = 100468792819882L.toInt()
    // Unlike connect and disconnect, closing a session has no fallback and no logging: the
    // precondition failure and any request failure reach the caller.
    require(endpoint is SessionBasedEndpoint) { decodeString(-917857163, -917840841, seed) }

    sendTyped<EmptyResponse>(
      CloseSessionCall(
        getUri(),
        SessionRef(endpoint.sessionId(), endpoint.sessionKey()),
      ),
    )
  }

  override fun redeemOneTimeToken(oneTimeToken: String): TokenResponse {
    val seed = 93698064549894L.toInt()
    // Only a token-based endpoint may redeem; the call uses execute directly, so a 404 surfaces as
    // the raw ErrorHttpResponseException rather than SessionNotFoundException.
    require(endpoint is TokenBasedEndpoint) { decodeString(941954271, 941973311, seed) }
    return execute<TokenResponse>(OneTimeTokenCall(getUri(), oneTimeToken)).first
  }

  // A 404 from the server is reported as a missing session
  private inline fun <reified TResp : Any> sendTyped(request: RemoteCall): TResp {
    // Being inline with a reified TResp lets the response type reach execute's type parameter at
    // each call site; only the first component of execute's result is returned.
    try {
      return execute<TResp>(request).first
    }
    catch (ex: ErrorHttpResponseException) {
      // Only status 404 is mapped; the original exception is kept as the cause and its presentable
      // message is reused, and every other status is rethrown unchanged.
      if (ex.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw SessionNotFoundException(ex.presentableMessage, ex)
      }
      throw ex
    }
  }

  companion object {
      /**
       * Holds the 17 entries produced by init, still encoded; decodeString picks one by index and
       * decodes it.
       */
      private val encodedStrings: Array<String?>

      /**
       * Starts all null; an entry is filled the first time its index is decoded and then reused
       * for every later call.
       */
      private val decodedStrings: Array<String?>

      // Splits the two length-prefixed blobs into the string table
      init {
          // Seventeen slots, matching the size of the decode cache created at the end of init.
          val strings = arrayOfNulls<String>(17)
          var stringIndex = 0
          var string = ""
          var length = string.length
          // The first chunk of the first blob has a fixed length of 13; every later chunk length
          // is read from the character just after the previous chunk.
          var chunkLength = 13
          var position = -1
          // The first blob is decoded with key 69 and the second with key 81.
          var key = 69
          var secondBlob = false
          while (true) {
              // Stepping forward before taking the substring skips the length character, and
              // starting at -1 makes the first chunk begin at 0.
              position++
              val chars = string.substring(position, position + chunkLength).toCharArray()
              var charIndex = 0
              do {
                  // The mask repeats every 7 characters, so characters 0 and 7 of a chunk share a
                  // mask; each character is XORed with key xor mask.
                  val mask = when (charIndex % 7) {
                      0 -> 70
                      1 -> 26
                      2 -> 18
                      3 -> 44
                      4 -> 71
                      5 -> 96
                      else -> 59
                  }
                  chars[charIndex] = (chars[charIndex].code xor (key xor mask)).toChar()
                  charIndex++
              } while (charIndex < chars.size)
              // Interning lets equal decoded chunks share one String instance.
              strings[stringIndex++] = String(chars).intern()
              // After the chunk, position points at the next length character; if it is still
              // inside the blob its code becomes the next chunk length, and the position++ at the
              // top of the loop steps past it.
              position += chunkLength
              if (position < length) {
                  chunkLength = string[position].code
                  continue
              }
              // The end of the first blob switches to the second with key 81 and a first chunk
              // length of '6'.code, which is 54; the end of the second blob stops the loop.
              if (secondBlob) {
                  break
              }
              secondBlob = true
              string = ""
              length = string.length
              chunkLength = '6'.code
              position = -1
              key = 81
          }
          encodedStrings = strings
          decodedStrings = arrayOfNulls(17)
      }

      // Decodes a string table entry on first use and caches it
      private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
          // Only the low 16 bits of selector xor seed xor the constant form the index, so a
          // selector only works with its matching seed; for example a combined value of 0x12340005
          // gives index 5.
          val index = (selector xor seed xor 0xFFFF9CD6.toInt()) and 0xFFFF
          if (decodedStrings[index] == null) {
              val key = encodedStrings[index]!!.toCharArray()
              // The first encoded character's low byte picks an offset through a fixed 256-entry
              // table, with 255 falling to the else branch.
              val offset = when (key[0].code and 0xFF) {
                  0 -> 198
                  1 -> 60
                  2 -> 70
                  3 -> 148
                  4 -> 206
                  5 -> 16
                  6 -> 63
                  7 -> 101
                  8 -> 39
                  9 -> 120
                  10 -> 56
                  11 -> 62
                  12 -> 131
                  13 -> 181
                  14 -> 200
                  15 -> 218
                  16 -> 182
                  17 -> 7
                  18 -> 183
                  19 -> 67
                  20 -> 177
                  21 -> 157
                  22 -> 106
                  23 -> 13
                  24 -> 90
                  25 -> 211
                  26 -> 151
                  27 -> 40
                  28 -> 152
                  29 -> 69
                  30 -> 156
                  31 -> 247
                  32 -> 77
                  33 -> 102
                  34 -> 32
                  35 -> 105
                  36 -> 31
                  37 -> 144
                  38 -> 178
                  39 -> 193
                  40 -> 38
                  41 -> 126
                  42 -> 9
                  43 -> 239
                  44 -> 143
                  45 -> 171
                  46 -> 162
                  47 -> 23
                  48 -> 172
                  49 -> 94
                  50 -> 244
                  51 -> 185
                  52 -> 75
                  53 -> 187
                  54 -> 21
                  55 -> 83
                  56 -> 240
                  57 -> 98
                  58 -> 92
                  59 -> 71
                  60 -> 41
                  61 -> 18
                  62 -> 109
                  63 -> 5
                  64 -> 132
                  65 -> 65
                  66 -> 251
                  67 -> 112
                  68 -> 113
                  69 -> 226
                  70 -> 96
                  71 -> 234
                  72 -> 84
                  73 -> 27
                  74 -> 227
                  75 -> 195
                  76 -> 64
                  77 -> 74
                  78 -> 161
                  79 -> 37
                  80 -> 228
                  81 -> 175
                  82 -> 95
                  83 -> 73
                  84 -> 20
                  85 -> 85
                  86 -> 136
                  87 -> 58
                  88 -> 254
                  89 -> 199
                  90 -> 146
                  91 -> 186
                  92 -> 233
                  93 -> 243
                  94 -> 179
                  95 -> 217
                  96 -> 153
                  97 -> 2
                  98 -> 91
                  99 -> 86
                  100 -> 11
                  101 -> 121
                  102 -> 129
                  103 -> 80
                  104 -> 17
                  105 -> 230
                  106 -> 220
                  107 -> 108
                  108 -> 197
                  109 -> 196
                  110 -> 3
                  111 -> 125
                  112 -> 54
                  113 -> 229
                  114 -> 116
                  115 -> 241
                  116 -> 50
                  117 -> 128
                  118 -> 59
                  119 -> 124
                  120 -> 44
                  121 -> 209
                  122 -> 231
                  123 -> 68
                  124 -> 55
                  125 -> 34
                  126 -> 188
                  127 -> 29
                  128 -> 93
                  129 -> 0
                  130 -> 192
                  131 -> 45
                  132 -> 215
                  133 -> 76
                  134 -> 15
                  135 -> 203
                  136 -> 145
                  137 -> 103
                  138 -> 237
                  139 -> 147
                  140 -> 51
                  141 -> 127
                  142 -> 49
                  143 -> 137
                  144 -> 207
                  145 -> 216
                  146 -> 248
                  147 -> 184
                  148 -> 154
                  149 -> 221
                  150 -> 235
                  151 -> 210
                  152 -> 149
                  153 -> 225
                  154 -> 66
                  155 -> 158
                  156 -> 202
                  157 -> 138
                  158 -> 167
                  159 -> 238
                  160 -> 224
                  161 -> 155
                  162 -> 6
                  163 -> 97
                  164 -> 82
                  165 -> 35
                  166 -> 42
                  167 -> 252
                  168 -> 174
                  169 -> 30
                  170 -> 236
                  171 -> 133
                  172 -> 189
                  173 -> 232
                  174 -> 204
                  175 -> 119
                  176 -> 150
                  177 -> 194
                  178 -> 122
                  179 -> 141
                  180 -> 214
                  181 -> 173
                  182 -> 1
                  183 -> 89
                  184 -> 160
                  185 -> 255
                  186 -> 111
                  187 -> 79
                  188 -> 176
                  189 -> 142
                  190 -> 139
                  191 -> 191
                  192 -> 104
                  193 -> 110
                  194 -> 25
                  195 -> 8
                  196 -> 88
                  197 -> 12
                  198 -> 166
                  199 -> 72
                  200 -> 46
                  201 -> 36
                  202 -> 87
                  203 -> 114
                  204 -> 100
                  205 -> 140
                  206 -> 249
                  207 -> 135
                  208 -> 212
                  209 -> 47
                  210 -> 117
                  211 -> 246
                  212 -> 208
                  213 -> 52
                  214 -> 222
                  215 -> 118
                  216 -> 115
                  217 -> 22
                  218 -> 219
                  219 -> 28
                  220 -> 48
                  221 -> 163
                  222 -> 159
                  223 -> 19
                  224 -> 223
                  225 -> 245
                  226 -> 24
                  227 -> 4
                  228 -> 14
                  229 -> 180
                  230 -> 168
                  231 -> 53
                  232 -> 165
                  233 -> 164
                  234 -> 10
                  235 -> 213
                  236 -> 169
                  237 -> 205
                  238 -> 107
                  239 -> 134
                  240 -> 190
                  241 -> 99
                  242 -> 242
                  243 -> 43
                  244 -> 26
                  245 -> 78
                  246 -> 61
                  247 -> 57
                  248 -> 250
                  249 -> 170
                  250 -> 201
                  251 -> 130
                  252 -> 253
                  253 -> 123
                  254 -> 81
                  else -> 33
              }

              // Bits 0–7 of this value seed the even-position stream and bits 8–15 the
              // odd-position stream.
              val mixed = keyBits xor seed

              // Subtraction wraps into 0..255; for example a low byte of 5 with offset 16 gives
              // -11, which becomes 245.
              var m1 = (mixed and 0xFF) - offset
              if (m1 < 0) m1 += 256

              // Bits 8–15 are shifted down and wrapped in the same way; for example 0x0A00 with
              // offset 16 gives 10 - 16 = -6, which becomes 250.
              var m2 = ((mixed and 0xFFFF) ushr 8) - offset
              if (m2 < 0) m2 += 256

              // Even and odd positions use separate streams, and each stream changes after every
              // character it handles, so decoding one character depends on every earlier character
              // of the same parity.
              for (i in key.indices) {
                  if (i % 2 == 0) {
                      key[i] = (key[i].code xor m1).toChar()
                      // This rotates the 8-bit value right by 3 and XORs it with the just-decoded
                      // character; for example m1 = 1 rotates to 32 before the XOR.
                      m1 = (((m1 ushr 3) or (m1 shl 5)) xor key[i].code) and 0xFF
                  } else {
                      key[i] = (key[i].code xor m2).toChar()
                      m2 = (((m2 ushr 3) or (m2 shl 5)) xor key[i].code) and 0xFF
                  }
              }
              // Only the decoded copy is cached; the encoded entry stays as it was, because key is
              // a fresh char array.
              decodedStrings[index] = String(key).intern()
          }
          // The entry is non-null here, either from an earlier call or from the branch above.
          return decodedStrings[index]!!
      }
  }
}
