/*
 * Checks whether a proposed forwarded port can sit alongside the ports already in a list, and
 * returns null when it passes or a PortForwardingResult describing the first failure. validatePort
 * chooses a check from the port's configuration kind. Direct and reversed kinds each run a range
 * check, then a duplicate check through ForwardedPortsFilter, then a cycle check. Exposed ports
 * get only the range check. Error and debug texts come from decodeString, which unpacks strings
 * that the init block builds when the object is first used, and caches each result by slot.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  // Encrypted string table and its lazily filled cache of decoded strings
  private val encryptedStrings: Array<String?>
  /**
   * Has the same eight slots as the table. A null slot means that string has not been decoded yet,
   * and decodeString fills it on first request.
   */
  private val decodedStrings: Array<String?>

  /**
   * Reads chunks from the data string, where each chunk after the first is preceded by one char
   * holding its length. Every char is XORed with a position-based mask, and the result is stored
   * in the next slot. The first chunk of the first segment is 5 chars long and the first chunk of
   * the second segment is 'C'.code chars long.
   */
  init {
    val strings = arrayOfNulls<String>(8)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = 5
    var position = -1
    var secondSegment = false
    while (true) {
      position++
      val chunk = data.substring(position, position + chunkLength).toCharArray()
      for (j in chunk.indices) {
        // The masks repeat every 7 chars, so chars 0 and 7 of a chunk share the same mask.
        val mask = when (j % 7) {
          0 -> 61
          1 -> 114
          2 -> 111
          3 -> 7
          4 -> 120
          5 -> 117
          else -> 13
        }
        chunk[j] = (chunk[j].code xor (4 xor mask)).toChar()
      }
      // count is never checked against the array size, so a ninth chunk would throw
      // ArrayIndexOutOfBoundsException.
      strings[count++] = String(chunk).intern()
      position += chunkLength
      if (position < dataLength) {
        // Each following chunk is prefixed by its length
        chunkLength = data[position].code
        continue
      }
      // When the first segment runs out, the loop reloads data and starts the second segment.
      // Running out of the second segment ends the loop.
      if (secondSegment) {
        break
      }
      data = ""
      dataLength = data.length
      chunkLength = 'C'.code
      position = -1
      secondSegment = true
    }
    encryptedStrings = strings
    decodedStrings = arrayOfNulls(8)
  }

  private val logger = logger<ForwardedPortValidator>()

  /**
   * A null result means the port may be added. Both global and per-client direct configurations
   * use the direct check, because they are validated the same way against the stored list.
   */
  fun validatePort(
    internalStorage: List<ForwardedPort>,
    forwardedPort: ForwardedPort,
  ): PortForwardingResult? {
    val configuration = forwardedPort.configuration

    val result = when {
      isGlobalForwardedPort(configuration) -> validateDirectPort(internalStorage, forwardedPort)
      isPerClientDirectForwardedPort(configuration) -> validateDirectPort(internalStorage, forwardedPort)
      isPerClientReversedForwardedPort(configuration) -> validateReversePort(internalStorage, forwardedPort)
      isExposedPort(configuration) -> validateExposedPort(forwardedPort)
      else -> error(decodeString(731894880 + (-26009).toChar().code, -731894880 + -(-25321).toChar().code,
                                 33474243179328L.toInt()) + configuration::class.simpleName)
    }

    // Logs the chosen result, including null, before returning it unchanged.
    logger.debug {
      decodeString(731894880 + (-26010).toChar().code, 731894880 + 26093, 33474243179328L.toInt()) + result
    }
    return result
  }

  /**
   * Builds a PortOutOfValidRange result that carries both the rejected number and the allowed
   * range. A number inside the range returns null. Exposed ports, direct ports and reversed ports
   * all go through this method.
   */
  fun validatePortInRange(targetPortNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    if (targetPortNumber !in validPortsRange) {
      return PortForwardingResult.PortOutOfValidRange(targetPortNumber, PortForwardingConfiguration.validPortsRange)
    }

    return null
  }

  /**
   * Throws IllegalArgumentException if it is called with a configuration that is neither global
   * nor per-client direct. The checks run in a fixed order and the first failure wins. For
   * example, a port number outside the range that is also already forwarded reports
   * PortOutOfValidRange.
   */
  private fun validateDirectPort(internalStorage: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration

    val isDirectPort = isGlobalForwardedPort(configuration) || isPerClientDirectForwardedPort(configuration)
    require(isDirectPort) {
      decodeString(161740380 - 2147, 161740380 + 453, 96048191910008L.toInt()) + configuration.javaClass.simpleName
    }

    val targetPortNumber = forwardedPort.targetPortNumber

    val result = validatePortInRange(targetPortNumber)
    if (result != null) {
      return result
    }

    // Any stored entry returned by filterBackendForwardedPorts for this target number rejects the
    // new port as already forwarded, before the cycle check runs.
    val filterBackendForwardedPorts = with(ForwardedPortsFilter) { internalStorage.filterBackendForwardedPorts(targetPortNumber) }
    if (filterBackendForwardedPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isBackendCyclicForwarding(internalStorage, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * Mirrors validateDirectPort for reversed configurations. The duplicate check here uses the
   * frontend filter and the cycle check uses the frontend variant, because a reversed port's
   * target number lives on the other side of the link.
   */
  private fun validateReversePort(internalStorage: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration

    require(isPerClientReversedForwardedPort(configuration)) {
      decodeString(-481157970 - -(-32065).toChar().code, 481157970 - 27810, 9058567144173L.toInt()) +
      configuration.javaClass.simpleName
    }

    val targetPortNumber = forwardedPort.targetPortNumber

    val result = validatePortInRange(targetPortNumber)
    if (result != null) {
      return result
    }

    val filterFrontendForwardedPorts = with(ForwardedPortsFilter) { internalStorage.filterFrontendForwardedPorts(targetPortNumber) }
    if (filterFrontendForwardedPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isFrontendCyclicForwarding(internalStorage, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * Exposed ports are only checked against the valid range. They are never tested for duplicates
   * or cycles.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration
    require(isExposedPort(configuration)) {
      decodeString(-1085914950 - -27749, -1085914950 - -24530, 111833444348060L.toInt()) + configuration::class.simpleName
    }
    val targetPortNumber = forwardedPort.targetPortNumber

    val result = validatePortInRange(targetPortNumber)

    return result
  }

  /**
   * Short-circuits, so the frontend search runs only when the backend search finds no cycle.
   */
  private fun isCyclicForwarding(internalStorage: List<ForwardedPort>, checkingPortNumber: Int): Boolean {
    val isBackendCyclicForwarding = isBackendCyclicForwarding(internalStorage, checkingPortNumber)
    if (isBackendCyclicForwarding) {
      return true
    }
    val isFrontendCyclicForwarding = isFrontendCyclicForwarding(internalStorage, checkingPortNumber)
    return isFrontendCyclicForwarding
  }

  /**
   * Finds direct ports aimed at the checked number and reversed ports whose counterpart is that
   * number. It then looks for any pair that forms a loop. Either list being empty means no pair
   * can exist, so those cases return false before the nested search.
   */
  private fun isBackendCyclicForwarding(internalStorage: List<ForwardedPort>, checkingPortNumber: Int): Boolean {
    val checkingForwardedPorts =
      with(ForwardedPortsFilter) { internalStorage.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, checkingPortNumber) }
    if (checkingForwardedPorts.isEmpty()) {
      return false
    }

    val comparisonForwardedPorts =
      with(ForwardedPortsFilter) { internalStorage.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, checkingPortNumber) }
    if (comparisonForwardedPorts.isEmpty()) {
      return false
    }

    // The search compares every pair, so its cost grows with the product of the two list sizes.
    return checkingForwardedPorts.any { checkingPort ->
      comparisonForwardedPorts.any { comparisonForwardedPort ->
        isPortsCauseCyclicForwarding(checkingPort, comparisonForwardedPort)
      }
    }
  }

  /**
   * The same search as the backend variant with the filters swapped. It matches direct ports by
   * counterpart number and reversed ports by target number. For a checked number of 9090, a direct
   * port from 8080 to 9090 and a reversed port targeting 9090 from 8080 count as a cycle.
   */
  private fun isFrontendCyclicForwarding(internalStorage: List<ForwardedPort>, checkingPortNumber: Int): Boolean {
    val checkingForwardedPorts =
      with(ForwardedPortsFilter) { internalStorage.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, checkingPortNumber) }
    if (checkingForwardedPorts.isEmpty()) {
      return false
    }

    val comparisonForwardedPorts =
      with(ForwardedPortsFilter) { internalStorage.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, checkingPortNumber) }
    if (comparisonForwardedPorts.isEmpty()) {
      return false
    }

    return checkingForwardedPorts.any { checkingPort ->
      comparisonForwardedPorts.any { comparisonForwardedPort ->
        isPortsCauseCyclicForwarding(checkingPort, comparisonForwardedPort)
      }
    }
  }

  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    // A cycle: the direct port leads to the client port the reverse one comes from, and the reverse one back to it
    if (directPort.targetPortNumber != reversePort.counterpartPortNumber) return false

    // Worked example: a direct port with target 8080 and counterpart 9090, paired with a reversed
    // port with target 9090 and counterpart 8080. The first test compares 8080 with 8080 and the
    // second compares 9090 with 9090, so the pair returns true. If either number differs, the
    // result is false.
    return directPort.counterpartPortNumber == reversePort.targetPortNumber
  }

  /**
   * Returns the string for the slot derived from index and key, decoding it only on the first call
   * for that slot. seed and key together produce the two starting XOR keys.
   */
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, yet the tables have eight entries. The combination of index
    // and key must therefore land in 0..7, or the array access throws.
    val slot = (index xor key xor 0xffffdd85.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char selects a shift from a fixed table. That shift is
      // taken off both starting keys below.
      val shift = when (chars[0].code and 0xff) {
        0 -> 253
        1 -> 62
        2 -> 11
        3 -> 203
        4 -> 154
        5 -> 24
        6 -> 130
        7 -> 43
        8 -> 240
        9 -> 208
        10 -> 120
        11 -> 183
        12 -> 67
        13 -> 47
        14 -> 210
        15 -> 1
        16 -> 38
        17 -> 173
        18 -> 193
        19 -> 28
        20 -> 69
        21 -> 111
        22 -> 217
        23 -> 0
        24 -> 126
        25 -> 73
        26 -> 188
        27 -> 19
        28 -> 219
        29 -> 182
        30 -> 110
        31 -> 150
        32 -> 32
        33 -> 52
        34 -> 9
        35 -> 215
        36 -> 39
        37 -> 171
        38 -> 238
        39 -> 123
        40 -> 64
        41 -> 243
        42 -> 84
        43 -> 81
        44 -> 129
        45 -> 159
        46 -> 133
        47 -> 155
        48 -> 86
        49 -> 103
        50 -> 190
        51 -> 56
        52 -> 60
        53 -> 149
        54 -> 105
        55 -> 128
        56 -> 40
        57 -> 61
        58 -> 104
        59 -> 151
        60 -> 78
        61 -> 82
        62 -> 225
        63 -> 30
        64 -> 139
        65 -> 197
        66 -> 25
        67 -> 198
        68 -> 83
        69 -> 157
        70 -> 88
        71 -> 220
        72 -> 164
        73 -> 158
        74 -> 235
        75 -> 122
        76 -> 116
        77 -> 96
        78 -> 66
        79 -> 216
        80 -> 178
        81 -> 242
        82 -> 136
        83 -> 247
        84 -> 121
        85 -> 22
        86 -> 125
        87 -> 241
        88 -> 239
        89 -> 249
        90 -> 230
        91 -> 194
        92 -> 76
        93 -> 174
        94 -> 192
        95 -> 127
        96 -> 115
        97 -> 102
        98 -> 146
        99 -> 29
        100 -> 26
        101 -> 168
        102 -> 23
        103 -> 252
        104 -> 27
        105 -> 85
        106 -> 18
        107 -> 140
        108 -> 201
        109 -> 37
        110 -> 41
        111 -> 148
        112 -> 107
        113 -> 124
        114 -> 186
        115 -> 227
        116 -> 199
        117 -> 180
        118 -> 191
        119 -> 119
        120 -> 58
        121 -> 187
        122 -> 114
        123 -> 255
        124 -> 205
        125 -> 160
        126 -> 53
        127 -> 87
        128 -> 185
        129 -> 72
        130 -> 214
        131 -> 68
        132 -> 161
        133 -> 218
        134 -> 2
        135 -> 34
        136 -> 153
        137 -> 93
        138 -> 131
        139 -> 92
        140 -> 48
        141 -> 46
        142 -> 3
        143 -> 7
        144 -> 135
        145 -> 10
        146 -> 42
        147 -> 80
        148 -> 106
        149 -> 176
        150 -> 179
        151 -> 49
        152 -> 144
        153 -> 143
        154 -> 237
        155 -> 212
        156 -> 14
        157 -> 167
        158 -> 181
        159 -> 206
        160 -> 162
        161 -> 169
        162 -> 33
        163 -> 177
        164 -> 189
        165 -> 13
        166 -> 94
        167 -> 57
        168 -> 222
        169 -> 36
        170 -> 246
        171 -> 172
        172 -> 254
        173 -> 112
        174 -> 20
        175 -> 97
        176 -> 79
        177 -> 165
        178 -> 175
        179 -> 55
        180 -> 228
        181 -> 44
        182 -> 31
        183 -> 6
        184 -> 232
        185 -> 15
        186 -> 45
        187 -> 91
        188 -> 250
        189 -> 221
        190 -> 202
        191 -> 207
        192 -> 223
        193 -> 209
        194 -> 204
        195 -> 145
        196 -> 134
        197 -> 59
        198 -> 90
        199 -> 195
        200 -> 8
        201 -> 71
        202 -> 184
        203 -> 95
        204 -> 74
        205 -> 200
        206 -> 244
        207 -> 229
        208 -> 132
        209 -> 17
        210 -> 156
        211 -> 118
        212 -> 226
        213 -> 166
        214 -> 100
        215 -> 163
        216 -> 99
        217 -> 245
        218 -> 113
        219 -> 196
        220 -> 54
        221 -> 16
        222 -> 248
        223 -> 224
        224 -> 4
        225 -> 138
        226 -> 109
        227 -> 50
        228 -> 117
        229 -> 35
        230 -> 213
        231 -> 234
        232 -> 21
        233 -> 147
        234 -> 98
        235 -> 70
        236 -> 63
        237 -> 152
        238 -> 65
        239 -> 170
        240 -> 108
        241 -> 77
        242 -> 142
        243 -> 233
        244 -> 89
        245 -> 12
        246 -> 101
        247 -> 51
        248 -> 137
        249 -> 75
        250 -> 231
        251 -> 5
        252 -> 236
        253 -> 141
        254 -> 251
        else -> 211
      }
      // evenKey starts as the low byte of seed xor key minus the shift, wrapped back into 0..255.
      // For example, a low byte of 10 with a shift of 20 gives -10, which becomes 246.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // oddKey uses the second byte of seed xor key in the same way, so chars at even and odd
      // positions are decoded with separate running keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each char, its key is rotated right by 3 within 8 bits and then XORed with the
          // char just decoded. Each output char therefore affects how the next char at the same
          // parity is decoded, and the chars must be processed in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The decoded text is interned and cached, so later calls for the same slot skip the key
      // setup and return the stored string.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
