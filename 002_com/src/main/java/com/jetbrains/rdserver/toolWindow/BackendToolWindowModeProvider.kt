/*
 * Picks how a backend tool window is extracted for a client session, returned as a
 * ToolWindowExtractorMode. getBackendToolWindowMode is the public entry. It calls
 * getToolWindowMode, which tries each source in order: a registry override, the window's own
 * extractor, a registered ToolWindowExtractorEP, a ViewModelToolWindowFactory, and finally the
 * built-in per-id rules in getDefaultMode. Tool window ids, registry keys and bundle keys are all
 * looked up through decryptString. That method reads the table that the init block fills once and
 * caches each resolved entry in a second array. Both arrays are shared by every method of the
 * object.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode.*
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  /**
   * Holds 25 entries filled only by the init block; decryptString reads one by slot number and
   * never writes here.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Per-slot cache written by decryptString on first use, so each entry is resolved at most once
   * and later calls return the same interned string.
   */
  private val decryptedStrings: Array<String?>

  init {
    // Unpacks the length-prefixed string blocks into the lookup table
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var data = ""
    var length = data.length
    // Length of the segment being read; after the first segment it is taken from the character
    // that follows each segment.
    var segmentLength = 7
    var position = -1
    // Per-block value combined with the seven-value mask cycle below; the second block switches
    // it.
    var seed = 36
    // Set after the first block is consumed, so the loop handles exactly two blocks before
    // stopping.
    var lastBlock = false
    while (true) {
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 80
          1 -> 20
          2 -> 41
          3 -> 58
          4 -> 42
          5 -> 20
          else -> 70
        }
        // Each character is XORed with seed xor mask, and the mask repeats every seven positions
        // within a segment.
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += segmentLength
      if (position < length) {
        // The character right after a segment gives the next segment's length and is skipped by
        // the position++ at the top of the loop.
        segmentLength = data[position].code
        continue
      }
      if (lastBlock) {
        break
      }
      // Switches to the second block, with its own first-segment length and seed, and restarts
      // reading just before its first character.
      data = ""
      length = data.length
      segmentLength = '1'.code
      position = -1
      seed = 115
      lastBlock = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(25)
  }

  /**
   * Fallback used only when no override, extractor, extension point or view-model factory decided
   * the mode. In the alternate flow, one id is disabled and every other id depends only on whether
   * the session is the controller. Otherwise a fixed id table is checked first, and then the rules
   * split by controller versus non-controller sessions.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    val stringKey = 125873825141974L
    val testMode = BackendToolWindowHost.isAlternateFlow()
    if (testMode) {
      if (id == decryptString(1218557790 + 25043, -1218557790 - 36303, stringKey.toInt())) {
        return DISABLE
      }
      // In the alternate flow, the controller gets a per-client window and other sessions cannot
      // use it.
      return if (session.appSession.isController) PER_CLIENT else UNSUPPORTED
    }
    when (id) {
      // These ids get the same answer for every session, before the controller check is made.
      decryptString(1218557790 + 25043, -1218557790 - 36303, stringKey.toInt()) -> return MIRROR
      decryptString(1218557790 + 25044, 1218557790 + 21681, stringKey.toInt()) -> return MIRROR
      decryptString(1218557790 + 25045, 1218557790 + 27519, stringKey.toInt()) -> return MIRROR
      decryptString(1218557790 + 25046, -1218557790 - 23758, stringKey.toInt()) -> return MIRROR
      decryptString(1218557790 + 25047, 1218557790 + 38121, stringKey.toInt()) -> return FALLBACK
      decryptString(1218557790 + 25048, -1218557790 - 26807, stringKey.toInt()) -> return DISABLE
    }

    val appSession = session.appSession
    // In the controller branch, any id not matched below ends as PROJECTOR_STEALING, so this
    // branch never reaches the UNSUPPORTED return at the end.
    if (appSession.isController) {
      when (id) {
        decryptString(1218557790 + 25049, -1218557790 - 34342, stringKey.toInt()) -> {
          return if (Registry.`is`(decryptString(1218557790 + 25050, 1218557790 + 40602, stringKey.toInt()))) PROJECTOR_INSTANCING else PER_CLIENT
        }
        // When the registry flag is on, this id is not returned here and falls through to the
        // checks that follow.
        decryptString(1218557790 + 25051, -1218557790 - 20840, stringKey.toInt()) -> if (!Registry.`is`(decryptString(1218557790 + 25052, 1218557790 + 20597, stringKey.toInt()))) return MIRROR
      }
      // Falls back only when the session's debugger setting does not use the Lux debugger.
      if (id == decryptString(1218557790 + 25053, -1218557790 - 28310, stringKey.toInt()) && !BackendDebuggerHost.useLuxDebugger(appSession)) {
        return FALLBACK
      }
      if (id == decryptString(1218557790 + 25054, 1218557790 + 31211, stringKey.toInt())) {
        return if (Registry.`is`(decryptString(1218557790 + 25055, 1218557790 + 22819, stringKey.toInt()))) PROJECTOR_INSTANCING else FALLBACK
      }
      return PROJECTOR_STEALING
    }
    else {

      if (id == decryptString(1218557790 + 25056, -1218557790 - 48864, stringKey.toInt()) && Registry.`is`(decryptString(1218557790 + 25057, -1218557790 - 32350, stringKey.toInt()))) {
        return MIRROR
      }
      if (id == decryptString(1218557790 + 25026, -1218557790 - 26325, stringKey.toInt())) {
        return MIRROR
      }
      if (id == decryptString(1218557790 + 25027, 1218557790 + 48334, stringKey.toInt())) {
        return PER_CLIENT
      }
      if (id == decryptString(1218557790 + 25028, 1218557790 + 31225, stringKey.toInt())) {
        return PER_CLIENT
      }
    }
    // Non-controller sessions with an id matched nowhere above end here.
    return UNSUPPORTED
  }

  /**
   * Reads a registry string of overrides and returns the mode named for this id, or null if none
   * applies. In the regular flow, an empty registry value returns null at once.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val stringKey = 81440820990799L
    val regularFlow = BackendToolWindowHost.isRegularFlow()
    val value = Registry.stringValue(decryptString(-348908340 + 51696, 348908340 - 47989, stringKey.toInt()))
    if (value.isEmpty() == regularFlow) {
      return null
    }

    // Entries have the form "id=MODE" and are separated by ';'
    for (entry in value.split(';')) {
      // With limit 2, only the first '=' splits, so "a=b=c" gives mode name "b=c", which valueOf
      // then rejects.
      val parts = entry.split('=', limit = 2)
      if (parts.size != 2) {
        continue
      }
      val key = parts[0].trim()
      val modeName = parts[1].trim()
      // For the value "a=MIRROR;b=FALLBACK" and id "b", the first entry is skipped here and the
      // second returns FALLBACK.
      if (id != key) {
        continue
      }
      try {
        // Needs the exact enum constant name after trimming; any other text throws
        // IllegalArgumentException.
        return ToolWindowExtractorMode.valueOf(modeName)
      }
      catch (e: IllegalArgumentException) {
        // The bad name is only logged. In the regular flow the loop goes on, so a later entry for
        // the same id can still win.
        Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        if (!regularFlow) {
          return null
        }
      }
    }
    return null
  }

  /**
   * A controller session is disabled whenever the alternate flow is on or the resolved mode
   * reports itself unsupported; every other session gets the resolved mode as is.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val testMode = BackendToolWindowHost.isAlternateFlow()
    val mode = getToolWindowMode(id, session, testMode)
    if (session.isController && (testMode || mode!!.isUnsupported)) {
      return DISABLE
    }
    return mode!!
  }

  /**
   * Resolves in a fixed order and returns at the first hit. A null id gives DISABLE, then come the
   * registry override, the extractor's mode, the first ToolWindowExtractorEP whose id matches, and
   * PER_CLIENT for a ViewModelToolWindowFactory. getDefaultMode comes last.
   */
  private fun getToolWindowMode(id: String?, session: ClientProjectSession, isTestMode: Boolean): ToolWindowExtractorMode? {
    if (id == null) {
      return DISABLE
    }
    val testMode = getForcedMode(id)
    // When isTestMode is true, the override is returned even if it is null, so none of the later
    // sources are consulted.
    if (isTestMode || testMode != null) {
      return testMode
    }

    val extractor = findViewModelExtractor(id, session)
    if (!isTestMode) {
      if (extractor != null) {
        return extractor.getMode()
      }
    }
    // Takes the first registered extension whose id equals this id; later duplicates are ignored.
    val extractorEP = ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }
    if (!isTestMode) {
      if (extractorEP != null) {
        return extractorEP.mode
      }
    }
    val factory = findToolWindowFactory(id)
    // A factory that builds view-model tool windows always gets a per-client window here.
    if (factory is ViewModelToolWindowFactory) {
      return PER_CLIENT
    }
    return getDefaultMode(id, session)
  }

  /**
   * Returns a localized message listing supported windows, choosing between two bundle keys by the
   * running IDE.
   */
  fun getSupportedToolWindowsList(): String {
    val stringKey = 120202069896344L
    val testMode = BackendToolWindowHost.isAlternateFlow()
    return when {
      // CLion always takes the first key; AppCode takes it only outside the alternate flow.
      PlatformUtils.isCLion() || (!testMode && PlatformUtils.isAppCode()) -> {
        SplitBackendBundle.message(decryptString(-1179892140 + 56085, -1179761070 - 51182, stringKey.toInt()))
      }
      else -> {
        SplitBackendBundle.message(decryptString(-1179892140 + 56082, 1179892140 - 54967, stringKey.toInt()))
      }
    }
  }

  /**
   * Outside the regular flow only one id counts; in the regular flow a second id is also accepted.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val stringKey = 92915359618096L
    val isFatClient = BackendToolWindowHost.isRegularFlow()
    if (!isFatClient) {
      return id == decryptString(-1962904320 + 58567, -1962904320 + 49098, stringKey.toInt())
    }

    return id == decryptString(-1962904320 + 58567, -1962904320 + 49098, stringKey.toInt()) ||
           id == decryptString(-1962904320 + 58562, -1962904320 + 36734, stringKey.toInt())
  }

  // Resolves the table entry selected by code and salt, caching the result
  private fun decryptString(code: Int, key: Int, salt: Int): String {
    // The slot must fall in 0..24 to index the 25-entry tables, so each caller's code and salt
    // pair has to be chosen to land there.
    val slot = (code xor salt xor 0x4de6) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects an offset from a fixed 256-case table;
      // the offset is subtracted from both running keys.
      val offset = when (chars[0].code and 0xff) {
        0 -> 140
        1 -> 144
        2 -> 181
        3 -> 120
        4 -> 198
        5 -> 71
        6 -> 172
        7 -> 254
        8 -> 219
        9 -> 38
        10 -> 188
        11 -> 163
        12 -> 53
        13 -> 134
        14 -> 86
        15 -> 39
        16 -> 160
        17 -> 32
        18 -> 20
        19 -> 34
        20 -> 103
        21 -> 89
        22 -> 23
        23 -> 195
        24 -> 233
        25 -> 229
        26 -> 49
        27 -> 66
        28 -> 46
        29 -> 142
        30 -> 79
        31 -> 205
        32 -> 125
        33 -> 145
        34 -> 114
        35 -> 135
        36 -> 25
        37 -> 162
        38 -> 64
        39 -> 227
        40 -> 54
        41 -> 189
        42 -> 108
        43 -> 109
        44 -> 4
        45 -> 28
        46 -> 69
        47 -> 43
        48 -> 35
        49 -> 191
        50 -> 50
        51 -> 155
        52 -> 206
        53 -> 56
        54 -> 194
        55 -> 115
        56 -> 52
        57 -> 44
        58 -> 180
        59 -> 223
        60 -> 245
        61 -> 146
        62 -> 138
        63 -> 127
        64 -> 58
        65 -> 7
        66 -> 9
        67 -> 247
        68 -> 24
        69 -> 241
        70 -> 128
        71 -> 30
        72 -> 230
        73 -> 82
        74 -> 94
        75 -> 102
        76 -> 192
        77 -> 116
        78 -> 65
        79 -> 11
        80 -> 93
        81 -> 113
        82 -> 225
        83 -> 62
        84 -> 3
        85 -> 78
        86 -> 88
        87 -> 183
        88 -> 41
        89 -> 216
        90 -> 97
        91 -> 121
        92 -> 171
        93 -> 214
        94 -> 166
        95 -> 0
        96 -> 170
        97 -> 243
        98 -> 203
        99 -> 217
        100 -> 75
        101 -> 91
        102 -> 26
        103 -> 137
        104 -> 151
        105 -> 36
        106 -> 133
        107 -> 208
        108 -> 237
        109 -> 190
        110 -> 182
        111 -> 99
        112 -> 248
        113 -> 201
        114 -> 213
        115 -> 110
        116 -> 168
        117 -> 246
        118 -> 61
        119 -> 169
        120 -> 87
        121 -> 131
        122 -> 210
        123 -> 92
        124 -> 42
        125 -> 123
        126 -> 74
        127 -> 104
        128 -> 57
        129 -> 226
        130 -> 6
        131 -> 164
        132 -> 154
        133 -> 117
        134 -> 1
        135 -> 215
        136 -> 73
        137 -> 222
        138 -> 10
        139 -> 16
        140 -> 157
        141 -> 239
        142 -> 100
        143 -> 77
        144 -> 67
        145 -> 197
        146 -> 185
        147 -> 179
        148 -> 148
        149 -> 70
        150 -> 29
        151 -> 253
        152 -> 101
        153 -> 33
        154 -> 236
        155 -> 76
        156 -> 13
        157 -> 220
        158 -> 124
        159 -> 84
        160 -> 249
        161 -> 158
        162 -> 51
        163 -> 68
        164 -> 48
        165 -> 149
        166 -> 12
        167 -> 111
        168 -> 184
        169 -> 143
        170 -> 14
        171 -> 196
        172 -> 45
        173 -> 161
        174 -> 152
        175 -> 150
        176 -> 40
        177 -> 126
        178 -> 83
        179 -> 72
        180 -> 244
        181 -> 221
        182 -> 167
        183 -> 228
        184 -> 22
        185 -> 211
        186 -> 209
        187 -> 218
        188 -> 175
        189 -> 132
        190 -> 119
        191 -> 19
        192 -> 156
        193 -> 255
        194 -> 207
        195 -> 55
        196 -> 2
        197 -> 63
        198 -> 17
        199 -> 240
        200 -> 187
        201 -> 186
        202 -> 173
        203 -> 139
        204 -> 250
        205 -> 98
        206 -> 238
        207 -> 122
        208 -> 153
        209 -> 165
        210 -> 27
        211 -> 130
        212 -> 118
        213 -> 202
        214 -> 85
        215 -> 177
        216 -> 129
        217 -> 112
        218 -> 106
        219 -> 178
        220 -> 193
        221 -> 176
        222 -> 224
        223 -> 90
        224 -> 60
        225 -> 136
        226 -> 8
        227 -> 15
        228 -> 159
        229 -> 105
        230 -> 242
        231 -> 234
        232 -> 5
        233 -> 232
        234 -> 18
        235 -> 95
        236 -> 81
        237 -> 59
        238 -> 21
        239 -> 212
        240 -> 37
        241 -> 47
        242 -> 141
        243 -> 231
        244 -> 31
        245 -> 252
        246 -> 147
        247 -> 96
        248 -> 107
        249 -> 204
        250 -> 199
        251 -> 174
        252 -> 80
        253 -> 235
        254 -> 200
        else -> 251
      }
      // The low byte of key xor salt seeds the key for even positions and the next byte seeds the
      // key for odd positions. Each has the offset subtracted and wraps into 0..255: a low byte of
      // 10 with offset 140 gives 10 - 140 = -130, plus 256, so 126.
      val mixed = key xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        val c = chars[index]
        if (index % 2 == 0) {
          chars[index] = (c.code xor evenKey).toChar()
          // Rotates the 8-bit key right by three and mixes in the character just produced, so each
          // even-position result depends on all earlier even positions. For example, a key of 1
          // becomes 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (c.code xor oddKey).toChar()
          // Odd positions keep a separate rolling key, updated the same way from odd-position
          // results only.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Cached after the first call, so later lookups of this slot skip the whole transformation.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
