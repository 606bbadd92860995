/*
 * Prepares and starts an IDE host in unattended remote-development mode. premain reads a stored UI
 * preference through a method resolved at run time, may override the new-UI setting for the
 * session, and switches unattended mode on. start then applies initial settings through the same
 * lookup, calls startAction on the EDT if premain changed the UI, parses host and port from the
 * command line, records restart arguments, and initialises the connection inside a telemetry span,
 * printing the resulting link. premain has to run before start because it sets the flag that start
 * reads. All text and lookup arguments come from a string pool that is decoded lazily and cached.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rdserver.ports.ConnectionPort
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

import io.opentelemetry.api.trace.StatusCode

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * Set only by premain, and only when the requested UI differs from the current one; start reads
   * it once to decide whether to call startAction.
   */
  private var needsToStoreNewUiInStart = false

  @Suppress("unused")
  internal fun premain() {
    // The seed goes to the method lookup, and its low 32 bits are the key for every decryptString
    // call in this method.
    val seed = 93987706052356L
    val key = seed.toInt()
    // The looked-up method returns a string that toBooleanWithNumerics turns into a nullable
    // boolean; a null result leads to the config-file check below, while a non-null one is only
    // logged before the comparison.
    var newUi: Boolean? =
      UnattendedModeManagerImpl.toBooleanWithNumerics(
        invokeRegistered(2153465718024367789L, seed, decryptString(936757290 - 24738, 936757290 - (-25152 and 0xFFFF), key)) as String?)
    if (newUi == null) {
      // With no explicit value, the new UI is forced on only when a certain path is missing from
      // the config directory; if that path exists, newUi stays null and nothing is overridden.
      if (!PathManager.getConfigDir().resolve(decryptString(936757290-24735,-936757290 - -(-18644 and 0xFFFF),key)).exists()) {
        logger.info(decryptString(936757290-24733,936757290-31114,key))
        newUi = true
      }
    }
    else {
      logger.info(decryptString(936757290-24737,-936757290 - -24571,key) + newUi + decryptString(936757290-24736,936757290-21455,key))
    }
    if (newUi != null) {
      // The override happens only when it changes the current state; for example, newUi = true
      // while ExperimentalUI.isNewUI() is already true leaves both the UI and
      // needsToStoreNewUiInStart untouched.
      if (newUi != ExperimentalUI.isNewUI()) {
        NewUiValue.overrideNewUiForOneRemDevSession(newUi)
        needsToStoreNewUiInStart = true
      }
    }

    // Force unattended mode
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Applies up to three settings through one registered method id, each call passing a pair of
   * decoded strings; the first pair is applied only when shouldTrustAllProjects is set.
   */
  private fun setupInitialConfiguration() {
    val seed = 128496169734345L
    val key = seed.toInt()

    logger.info(decryptString(-661772430+-(-209 and 0xFFFF),661772430+(-3364 and 0xFFFF),key))
    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      invokeRegistered(
        6193284843556197234L, seed,
        decryptString(-661772430+-(-208 and 0xFFFF),661772430+(-18308 and 0xFFFF),key),
        decryptString(-661772430+-(-219 and 0xFFFF),-661772430 + -(-476 and 0xFFFF),key)
      )
    }
    invokeRegistered(
      6193284843556197234L, seed,
      decryptString(-661772430+-(-218 and 0xFFFF),661772430+(-12047 and 0xFFFF),key),
      decryptString(-661772430+-(-221 and 0xFFFF),661772430+(-21305 and 0xFFFF),key)
    )

    invokeRegistered(
      6193284843556197234L, seed,
      decryptString(-661772430+-(-220 and 0xFFFF),-661903500 - -(-3321 and 0xFFFF),key),
      decryptString(-661772430+-(-215 and 0xFFFF),-661903500 - -(-3606 and 0xFFFF),key)
    )
  }

  // Resolves the static method registered under the given id and calls it with the given arguments
  private fun invokeRegistered(id: Long, seed: Long, vararg arguments: String): Any? {
    // The packed array is spread into a static call, so the target's parameters must match what
    // packArguments produces.
    val packed = MethodLookup.packArguments(*arguments)
    val method = MethodLookup.findMethod(id, seed)
    try {
      return method.invoke(null, *packed)
    }
    catch (e: InvocationTargetException) {
      // Unwrapping makes callers see the exception the target method threw rather than the
      // reflection wrapper.
      throw e.targetException
    }
  }

  /**
   * Strips RemoteDev args and returns result
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val options = buildCommonRemoteModeCliOptions()
    // With stopAtNonOption set to true, the first unrecognised token ends parsing; it and
    // everything after it are returned, while known options before it are consumed.
    return parser.parse(options, args.toTypedArray(), true).args
  }

  internal suspend fun start(defaultPort: ConnectionPort, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 25891400812850L.toInt()

    if (application.isHeadlessEnvironment) {
      // Icons have to be activated explicitly in a headless environment
      IconManager.activate(null)
    }
    // Runs before the command line is parsed, so these settings are in place even if parsing later
    // throws.
    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()
    if (needsToStoreNewUiInStart) {
      // ModalityState.any() lets startAction run on the EDT even while a modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        startAction()
      }
    }

    val parser = DefaultParser()
    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // With a caller-supplied option set, stopAtNonOption is false, so an unknown token raises a
    // parse error; with the default set, unknown tokens just end parsing, as in
    // stripRemoteDevArguments.
    val cmd = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)

    // A value for option p replaces the default port, so "5990" becomes FixedPort(5990); a
    // non-numeric value makes toInt throw NumberFormatException.
    val port: ConnectionPort = cmd.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    // Name resolution can throw UnknownHostException; null means no address is passed to
    // initUnattendedMode.
    val hostName = cmd.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // The list is built from scratch: one fixed first argument, then host and port pairs only when
    // they were given, so any other original arguments are not handed to Restarter.setMainAppArgs.
    val newArgs = mutableListOf(decryptString(1337962560 + 16750, -1337962560 - 12249, key))
    cmd.getOptionValue('l')?.let { newArgs.addAll(listOf(decryptString(1337962560 + 16751, -1337962560 - 1319, key), it)) }
    cmd.getOptionValue('p')?.let { newArgs.addAll(listOf(decryptString(1337962560 + 16748, 1337962560 + 8011, key), it)) }
    Restarter.setMainAppArgs(newArgs)

    val remDevStartTracer = TelemetryManager.getTracer(RDCT)
    val span = remDevStartTracer.spanBuilder(decryptString(1337962560 + 16749, -1337962560 - -8048, key)).startSpan()
    try {
      // Keeping the span current during initialisation lets spans started inside
      // initUnattendedMode nest under it; the scope closes before the catch blocks run.
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(hostName, port)
        // The !! throws if no link exists after initialisation, and the Throwable handler below
        // then marks the span as failed.
        val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        println(decryptString(1337962560 + 16744, -1337962560 - -11138, key) + link)
        logger.info(decryptString(1337962560 + 16745, -1337962560 - 14097, key) + link)
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown without setting an error status, so a cancelled start is not
      // reported as a failure; the span is still ended in finally.
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // Ending in finally closes the span on success, cancellation and failure alike.
      span.end()
    }
  }

  /**
   * Builds two long-only options that each take an argument; stripRemoteDevArguments and the
   * default path of start share this set, so both recognise the same arguments.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 85013129470313L.toInt()
    return Options().apply {
      addOption(Option.builder("").longOpt(decryptString(-1453173090-(-862),1453173090+20949,key))
          .desc(decryptString(-1453173090-(-865),1453173090 - 5,key)).hasArg().argName(decryptString(-1453173090-(-864),-1453173090 - 9065,key)).build())
      addOption(Option.builder("").longOpt(decryptString(-1453173090-(-859),-1453173090 - -7518,key))
          .desc(decryptString(-1453173090-(-858),-1453173090 - -314,key)).hasArg().argName(decryptString(-1453173090-(-861),1453173090 - 2761,key)).build())
    }
  }

  // Decodes one of the pooled strings and caches the result
  private fun decryptString(slot: Int, mask: Int, key: Int): String {
    // The pool index is the low 16 bits of slot xor key xor 0x788c and must land in 0..31; for
    // example, a combined value of 0x0005 selects entry 5.
    val n = (slot xor key xor 0x788c) and 0xffff
    // Each entry is decoded at most once, and later calls return the cached string.
    if (decryptedStrings[n] == null) {
      val s = encryptedStrings[n]!!.toCharArray()
      // The low byte of the first char selects a value t from a fixed table, and t offsets both
      // starting masks below.
      val t = when (s[0].code and 0xff) {
        0x00 -> 98
        0x01 -> 82
        0x02 -> 189
        0x03 -> 22
        0x04 -> 8
        0x05 -> 158
        0x06 -> 64
        0x07 -> 143
        0x08 -> 199
        0x09 -> 137
        0x0A -> 133
        0x0B -> 35
        0x0C -> 88
        0x0D -> 42
        0x0E -> 170
        0x0F -> 36
        0x10 -> 23
        0x11 -> 50
        0x12 -> 58
        0x13 -> 25
        0x14 -> 43
        0x15 -> 252
        0x16 -> 51
        0x17 -> 38
        0x18 -> 214
        0x19 -> 217
        0x1A -> 135
        0x1B -> 154
        0x1C -> 171
        0x1D -> 174
        0x1E -> 67
        0x1F -> 33
        0x20 -> 247
        0x21 -> 185
        0x22 -> 109
        0x23 -> 156
        0x24 -> 11
        0x25 -> 227
        0x26 -> 4
        0x27 -> 1
        0x28 -> 130
        0x29 -> 91
        0x2A -> 249
        0x2B -> 141
        0x2C -> 241
        0x2D -> 218
        0x2E -> 100
        0x2F -> 6
        0x30 -> 85
        0x31 -> 194
        0x32 -> 16
        0x33 -> 7
        0x34 -> 119
        0x35 -> 106
        0x36 -> 140
        0x37 -> 152
        0x38 -> 55
        0x39 -> 89
        0x3A -> 124
        0x3B -> 177
        0x3C -> 236
        0x3D -> 233
        0x3E -> 65
        0x3F -> 15
        0x40 -> 176
        0x41 -> 145
        0x42 -> 20
        0x43 -> 213
        0x44 -> 147
        0x45 -> 188
        0x46 -> 47
        0x47 -> 74
        0x48 -> 210
        0x49 -> 245
        0x4A -> 132
        0x4B -> 12
        0x4C -> 142
        0x4D -> 216
        0x4E -> 230
        0x4F -> 203
        0x50 -> 166
        0x51 -> 182
        0x52 -> 150
        0x53 -> 52
        0x54 -> 111
        0x55 -> 221
        0x56 -> 46
        0x57 -> 248
        0x58 -> 160
        0x59 -> 232
        0x5A -> 48
        0x5B -> 92
        0x5C -> 72
        0x5D -> 29
        0x5E -> 193
        0x5F -> 99
        0x60 -> 246
        0x61 -> 225
        0x62 -> 197
        0x63 -> 231
        0x64 -> 97
        0x65 -> 118
        0x66 -> 153
        0x67 -> 191
        0x68 -> 10
        0x69 -> 208
        0x6A -> 200
        0x6B -> 121
        0x6C -> 24
        0x6D -> 76
        0x6E -> 209
        0x6F -> 68
        0x70 -> 215
        0x71 -> 116
        0x72 -> 148
        0x73 -> 63
        0x74 -> 19
        0x75 -> 79
        0x76 -> 0
        0x77 -> 220
        0x78 -> 28
        0x79 -> 131
        0x7A -> 146
        0x7B -> 223
        0x7C -> 110
        0x7D -> 17
        0x7E -> 134
        0x7F -> 27
        0x80 -> 61
        0x81 -> 112
        0x82 -> 18
        0x83 -> 161
        0x84 -> 206
        0x85 -> 128
        0x86 -> 21
        0x87 -> 201
        0x88 -> 94
        0x89 -> 129
        0x8A -> 102
        0x8B -> 183
        0x8C -> 242
        0x8D -> 96
        0x8E -> 212
        0x8F -> 239
        0x90 -> 57
        0x91 -> 163
        0x92 -> 207
        0x93 -> 81
        0x94 -> 211
        0x95 -> 45
        0x96 -> 181
        0x97 -> 104
        0x98 -> 117
        0x99 -> 180
        0x9A -> 90
        0x9B -> 178
        0x9C -> 37
        0x9D -> 2
        0x9E -> 84
        0x9F -> 69
        0xA0 -> 31
        0xA1 -> 9
        0xA2 -> 254
        0xA3 -> 115
        0xA4 -> 205
        0xA5 -> 32
        0xA6 -> 167
        0xA7 -> 59
        0xA8 -> 253
        0xA9 -> 168
        0xAA -> 101
        0xAB -> 155
        0xAC -> 187
        0xAD -> 204
        0xAE -> 159
        0xAF -> 237
        0xB0 -> 14
        0xB1 -> 56
        0xB2 -> 238
        0xB3 -> 157
        0xB4 -> 226
        0xB5 -> 244
        0xB6 -> 126
        0xB7 -> 139
        0xB8 -> 240
        0xB9 -> 173
        0xBA -> 114
        0xBB -> 66
        0xBC -> 78
        0xBD -> 235
        0xBE -> 53
        0xBF -> 229
        0xC0 -> 41
        0xC1 -> 107
        0xC2 -> 138
        0xC3 -> 224
        0xC4 -> 179
        0xC5 -> 75
        0xC6 -> 219
        0xC7 -> 122
        0xC8 -> 44
        0xC9 -> 113
        0xCA -> 71
        0xCB -> 250
        0xCC -> 70
        0xCD -> 251
        0xCE -> 165
        0xCF -> 184
        0xD0 -> 103
        0xD1 -> 3
        0xD2 -> 5
        0xD3 -> 228
        0xD4 -> 136
        0xD5 -> 255
        0xD6 -> 13
        0xD7 -> 234
        0xD8 -> 49
        0xD9 -> 172
        0xDA -> 39
        0xDB -> 169
        0xDC -> 164
        0xDD -> 34
        0xDE -> 108
        0xDF -> 186
        0xE0 -> 93
        0xE1 -> 125
        0xE2 -> 192
        0xE3 -> 120
        0xE4 -> 105
        0xE5 -> 144
        0xE6 -> 195
        0xE7 -> 60
        0xE8 -> 222
        0xE9 -> 40
        0xEA -> 26
        0xEB -> 196
        0xEC -> 149
        0xED -> 87
        0xEE -> 73
        0xEF -> 127
        0xF0 -> 151
        0xF1 -> 190
        0xF2 -> 123
        0xF3 -> 62
        0xF4 -> 198
        0xF5 -> 86
        0xF6 -> 30
        0xF7 -> 162
        0xF8 -> 54
        0xF9 -> 83
        0xFA -> 80
        0xFB -> 77
        0xFC -> 202
        0xFD -> 243
        0xFE -> 175
        else -> 95
      }
      // Starting masks come from x: the low byte minus t starts h, and the second byte minus t
      // starts l, both wrapped to 0..255; for example, x and 0xFFFF = 0x1234 with t = 0x10 gives h
      // = 0x24 and l = 0x02.
      val x = mask xor key
      var h = ((x and 0xFF) - t) and 0xff
      var l = ((x and 0xFFFF).ushr(8) - t) and 0xff
      // Even positions use h and odd positions use l, and after each char a mask is updated from
      // the char just decoded, so the chars must be processed in order.
      for (c in s.indices) {
        val r = c % 2
        if (r != 0) {
          s[c] = (s[c].code xor l).toChar()
          // Infix calls group left to right, so this is ((l shl 5) or (l ushr 3)) xor the decoded
          // code, masked to 0..255.
          l = l shl 5 or (l ushr 3) xor s[c].code and 0xff
        }
        else {
          s[c] = (s[c].code xor h).toChar()
          h = h shl 5 or (h ushr 3) xor s[c].code and 0xff
        }
      }
      // Interning gives repeated decodes of the same entry one shared instance.
      decryptedStrings[n] = String(s).intern()
    }
    return decryptedStrings[n]!!
  }

  // Fills the string pool from the packed literals
  private fun unpackEncryptedStrings(): Array<String?> {
    // The 32 slots match decryptedStrings, and both arrays are indexed by the same n.
    val pool = arrayOfNulls<String>(32)
    var count = 0
    // The count returned by the first group is the slot where the second group starts writing.
    count = unpackSegments("", 25, 25, pool, count)
    unpackSegments("", 4, 9, pool, count)
    return pool
  }

  // Each segment after the first is preceded by a char holding its length
  private fun unpackSegments(packed: String, firstLength: Int, key: Int, pool: Array<String?>, start: Int): Int {
    // index starts at -1 and is incremented at the top of the loop, so the first segment starts at
    // 0 and each later one starts just past its length char.
    var count = start
    var segmentLength = firstLength
    var index = -1
    while (true) {
      index++
      val chars = packed.substring(index, index + segmentLength).toCharArray()
      for (j in chars.indices) {
        // Each char is XORed with key xor a step picked by its position mod 7, so the seven step
        // values repeat every seven chars.
        val step = when (j % 7) {
          0 -> 114
          1 -> 48
          2 -> 99
          3 -> 70
          4 -> 24
          5 -> 74
          else -> 91
        }
        chars[j] = (chars[j].code xor (key xor step)).toChar()
      }
      pool[count++] = String(chars).intern()
      index += segmentLength
      // Returns the next free pool slot once the end of the packed string is reached.
      if (index >= packed.length) {
        return count
      }
      // The length is the raw char code, so a single segment can be up to 65535 chars long.
      segmentLength = packed[index].code
    }
  }

  /**
   * Filled once during object initialisation; decryptString relies on this array being populated
   * before its first call.
   */
  private val encryptedStrings: Array<String?> = unpackEncryptedStrings()
  private val decryptedStrings = arrayOfNulls<String>(32)
}
