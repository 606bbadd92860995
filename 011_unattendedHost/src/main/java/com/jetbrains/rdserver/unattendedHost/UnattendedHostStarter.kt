/*
 * Starts the IDE as a host that waits for remote clients. Before the normal startup it runs shared
 * preparation and parses the command line. It then opens the listening connection, logs and prints
 * the links that clients use, and may open a project. The companion holds a table of packed text
 * that is unpacked once when the class loads. Each entry is decoded into a cache the first time a
 * caller asks for it by a computed index. Control runs premain, then start, then
 * openProjectIfNeeded, which passes the launch arguments to processExternalCommandLine; the exit
 * code it returns decides whether the subclass hook runs or the application exits.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.getLifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.LinkRegistry
import com.jetbrains.rdserver.ports.ConnectionPort
import com.jetbrains.rdserver.ports.DefaultPorts
import com.jetbrains.rdserver.ports.ExplicitPort
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

/**
 * Subclasses can change behaviour through isLegacy, getDefaultPort and onConnectionInitialized;
 * every other step stays as written here.
 */
open class UnattendedHostStarter : IdeStarter() {
  companion object {
    /**
     * Companion properties are initialised in declaration order, so both tables must stay above
     * cliPrefix and canonicalCommandName, whose initialisers already call decryptString.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * The cache has the same 62 slots as the packed table, so an index from decryptString outside
     * 0..61 throws instead of decoding.
     */
    private val decryptedStrings = arrayOfNulls<String>(62)

    @JvmField
    val cliPrefix: String = decryptString(-2085473227, 2085474252, 103609705587706L.toInt())

    @JvmField
    val canonicalCommandName: String = decryptString(-2085473228, 2085482753, 103609705587706L.toInt())

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * One option set is shared by start and processExternalCommandLine, so both parse the same
     * flags.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * 5 × 60 × 1000 = 300000 milliseconds, which is five minutes.
     */
    private const val RENEW_TIMEOUT = 5L * 60L * 1000L

    /**
     * Null passes through, so a missing positional argument stays null; a relative path is
     * resolved against the process working directory, so "proj" started from directory "work"
     * becomes "work/proj" made absolute.
     */
    private fun String?.ensureAbsolutePath(): String? {
      return if (this == null) {
        null
      } else {
        Paths.get(this).toAbsolutePath().toString()
      }
    }

    // Builds the string table from two packed blocks; every entry is preceded by its length
    private fun unpackStrings(): Array<String?> {
      // Each block is read as a run of chunks, and each decoded chunk fills the next slot; the
      // total across both blocks must not exceed 62.
      val table = arrayOfNulls<String>(62)
      var count = 0
      var packed = ""
      var chunkLength = 4
      var mask = 52
      // Starting at -1 cancels the increment at the top of the loop. The first chunk's length is
      // therefore given by chunkLength (4 in the first block, 43 in the second) and not read from
      // the block. Each later chunk starts one position after its length character.
      var offset = -1
      var firstBlock = true
      while (true) {
        offset++
        table[count++] = unmaskChunk(packed.substring(offset, offset + chunkLength), mask)
        offset += chunkLength
        if (offset < packed.length) {
          chunkLength = packed[offset].code
          continue
        }
        // The second block ends the walk, and its chunks are unmasked with mask 79 instead of 52.
        if (!firstBlock) {
          return table
        }
        firstBlock = false
        packed = ""
        chunkLength = 43
        mask = 79
        offset = -1
      }
    }

    /**
     * Each character is XORed with mask xor a salt picked by its position modulo 7. Positions 0, 7
     * and 14 therefore share a key, and running the same function twice restores the input.
     */
    private fun unmaskChunk(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 20
          1 -> 124
          2 -> 55
          3 -> 84
          4 -> 90
          5 -> 41
          else -> 95
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal entries share one String instance.
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(selector: Int, key: Int, seed: Int): String {
      // The three arguments only select the slot: XORing selector, seed and the constant and
      // keeping 16 bits must land in 0..61 for the lookups below.
      val index = (selector xor seed xor 0x57f3) and 0xffff
      // A cache hit returns the instance stored earlier, so each slot is decoded at most once per
      // successful call.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The shift comes from the low byte of the still-encoded first character, read before the
      // loop below overwrites it, through a 256-entry substitution table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 150
        1 -> 181
        2 -> 157
        3 -> 190
        4 -> 219
        5 -> 124
        6 -> 38
        7 -> 213
        8 -> 45
        9 -> 239
        10 -> 77
        11 -> 117
        12 -> 26
        13 -> 249
        14 -> 101
        15 -> 217
        16 -> 125
        17 -> 139
        18 -> 167
        19 -> 178
        20 -> 119
        21 -> 254
        22 -> 133
        23 -> 195
        24 -> 4
        25 -> 92
        26 -> 42
        27 -> 172
        28 -> 242
        29 -> 65
        30 -> 51
        31 -> 87
        32 -> 205
        33 -> 203
        34 -> 75
        35 -> 84
        36 -> 36
        37 -> 231
        38 -> 98
        39 -> 196
        40 -> 67
        41 -> 32
        42 -> 214
        43 -> 200
        44 -> 109
        45 -> 49
        46 -> 112
        47 -> 174
        48 -> 108
        49 -> 15
        50 -> 187
        51 -> 106
        52 -> 10
        53 -> 31
        54 -> 60
        55 -> 247
        56 -> 229
        57 -> 198
        58 -> 39
        59 -> 50
        60 -> 78
        61 -> 102
        62 -> 113
        63 -> 118
        64 -> 5
        65 -> 29
        66 -> 63
        67 -> 85
        68 -> 234
        69 -> 82
        70 -> 142
        71 -> 34
        72 -> 241
        73 -> 59
        74 -> 43
        75 -> 95
        76 -> 22
        77 -> 155
        78 -> 251
        79 -> 81
        80 -> 151
        81 -> 16
        82 -> 212
        83 -> 47
        84 -> 17
        85 -> 228
        86 -> 206
        87 -> 183
        88 -> 140
        89 -> 30
        90 -> 115
        91 -> 141
        92 -> 245
        93 -> 143
        94 -> 154
        95 -> 248
        96 -> 132
        97 -> 71
        98 -> 110
        99 -> 33
        100 -> 135
        101 -> 66
        102 -> 27
        103 -> 193
        104 -> 158
        105 -> 37
        106 -> 191
        107 -> 69
        108 -> 52
        109 -> 35
        110 -> 153
        111 -> 182
        112 -> 126
        113 -> 194
        114 -> 220
        115 -> 56
        116 -> 80
        117 -> 12
        118 -> 76
        119 -> 97
        120 -> 54
        121 -> 7
        122 -> 189
        123 -> 19
        124 -> 40
        125 -> 62
        126 -> 2
        127 -> 44
        128 -> 170
        129 -> 233
        130 -> 202
        131 -> 244
        132 -> 147
        133 -> 173
        134 -> 186
        135 -> 14
        136 -> 160
        137 -> 237
        138 -> 11
        139 -> 100
        140 -> 169
        141 -> 57
        142 -> 94
        143 -> 61
        144 -> 127
        145 -> 232
        146 -> 188
        147 -> 91
        148 -> 184
        149 -> 236
        150 -> 122
        151 -> 111
        152 -> 156
        153 -> 204
        154 -> 222
        155 -> 6
        156 -> 175
        157 -> 253
        158 -> 224
        159 -> 107
        160 -> 128
        161 -> 171
        162 -> 211
        163 -> 9
        164 -> 104
        165 -> 221
        166 -> 134
        167 -> 177
        168 -> 227
        169 -> 152
        170 -> 226
        171 -> 41
        172 -> 159
        173 -> 53
        174 -> 121
        175 -> 72
        176 -> 25
        177 -> 210
        178 -> 89
        179 -> 129
        180 -> 246
        181 -> 28
        182 -> 176
        183 -> 64
        184 -> 70
        185 -> 201
        186 -> 255
        187 -> 168
        188 -> 103
        189 -> 8
        190 -> 83
        191 -> 225
        192 -> 73
        193 -> 146
        194 -> 207
        195 -> 18
        196 -> 209
        197 -> 163
        198 -> 68
        199 -> 138
        200 -> 116
        201 -> 162
        202 -> 230
        203 -> 3
        204 -> 93
        205 -> 130
        206 -> 185
        207 -> 166
        208 -> 86
        209 -> 235
        210 -> 250
        211 -> 1
        212 -> 114
        213 -> 13
        214 -> 55
        215 -> 79
        216 -> 238
        217 -> 145
        218 -> 148
        219 -> 197
        220 -> 99
        221 -> 123
        222 -> 136
        223 -> 218
        224 -> 223
        225 -> 216
        226 -> 243
        227 -> 199
        228 -> 144
        229 -> 23
        230 -> 21
        231 -> 137
        232 -> 164
        233 -> 105
        234 -> 240
        235 -> 215
        236 -> 48
        237 -> 88
        238 -> 46
        239 -> 180
        240 -> 161
        241 -> 131
        242 -> 0
        243 -> 165
        244 -> 90
        245 -> 74
        246 -> 24
        247 -> 192
        248 -> 149
        249 -> 208
        250 -> 96
        251 -> 58
        252 -> 120
        253 -> 20
        254 -> 179
        else -> 252
      }
      // The low and high bytes of key xor seed start the rolling keys for even and odd positions.
      // Each has the shift subtracted modulo 256: a low byte of 10 with a shift of 150 gives 10 -
      // 150 + 256 = 116.
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each character, its key is rotated right by 3 within 8 bits and XORed with the
      // decoded character. A key of 1 becomes 0 or 32 = 32 before that XOR, so each output depends
      // on all earlier outputs of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same slot skip decoding.
      val decoded = String(chars).intern()
      decryptedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * The shared unattended preparation runs before the parent's premain.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    val seed = 26088838460980L.toInt()
    // Only subclasses that return true from isLegacy log this warning, which embeds the command
    // name registered for this starter.
    if (isLegacy()) {
      logger.warn(decryptString(1207083462, -1207080588, seed) +
                  getCommandNameFromExtension(this) +
                  decryptString(1207083461, 1207095237, seed))
    }

    // Unattended startup with the default port and the shared options runs before the parent's
    // start, which then leads to openProjectIfNeeded.
    UnattendedStarterUtil.start(getDefaultPort(), args, cliOptions)
    super.start(args)
  }

  protected open fun isLegacy(): Boolean = false

  /**
   * Returning false keeps the UI, which the message dialog in processExternalCommandLine relies
   * on.
   */
  override val isHeadless: Boolean get() = false

  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    coroutineScope: CoroutineScope,
    publisher: AppLifecycleListener,
  ) {
    span(decryptString(-1304739366, 1304728466, 77613049255469L.toInt())) {
      publisher.appFrameCreated(args)
    }
    // Usage collection is launched in the given scope and not awaited, so command-line processing
    // goes ahead alongside it.
    coroutineScope.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    // The launch arguments go through the same path as a command line from outside, with no
    // working directory.
    val result = processExternalCommandLine(args, null)

    // The double-bang throws if the manager has no direct link; only exit code 0 passes that link
    // to the subclass hook with the application lifetime.
    val directLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
    if (result.exitCode == 0) {
      onConnectionInitialized(application.getLifetime(), directLink)
    }

    // The result message goes both to the log and to standard output.
    val message = result.message
    if (message != null) {
      logger.info(message)
      println(message)
    }

    if (result.exitCode != 0) {
      // A failed startup schedules a forced exit on the UI thread, without confirmation and
      // without restart.
      application.invokeLater { application.exit(true, true, false) }
    }
  }

  /**
   * The default does nothing; subclasses receive the lifetime and the direct link once the
   * connection is up.
   */
  protected open fun onConnectionInitialized(
    lifetime: Lifetime,
    tcpLink: String
  ) {
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  open fun getDefaultPort(): ConnectionPort = DefaultPorts.DEFAULT

  override suspend fun processExternalCommandLine(args: List<String>, @Suppress("unused") currentDirectory: String?): CliResult {
    val key = 71402755391222L
    val seed = key.toInt()
    val parser = DefaultParser()
    val cliResult = try {
      parser.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      // Any parse error returns a help text and an error result, so none of the later steps run.
      return printHelpAndExitWithError(decryptString(-1075926781, -1075929016, seed), cliOptions)
    }

    if (cliResult.hasOption(decryptString(-1075926782, -1075908192, seed))) {
      return printHelpAndExitWithError(decryptString(-1075926771, 1075933884, seed), cliOptions)
    }

    logger.info(decryptString(-1075926772, 1075914565, seed))

    val unattendedManager = UnattendedModeManagerImpl.getInstance()
    // The 'p' option overrides the default port, so "-p 5990" gives ExplicitPort(5990). A value
    // that is not a number throws from toInt here, before any try block.
    val port = cliResult.getOptionValue('p')?.toInt()?.let { ExplicitPort(it) } ?: getDefaultPort()
    // The 'l' option is resolved by InetAddress.getByName, which accepts a literal address or a
    // host name to resolve.
    val listenOn = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }
    val errors = mutableListOf<String>()
    // Messages from host and user detection are collected in errors and printed later with the
    // links.
    val host = getSshLinkHost(cliResult).apply { error?.let(errors::add) }
    val user = getSshLinkUser(cliResult).apply { error?.let(errors::add) }
    // When this option gives no number, the message is traced, added to errors, and 22 is used.
    // Otherwise the value of the option read below is used, and the double-bang throws if that
    // option is absent.
    val port22 = if (cliResult.getOptionValue(decryptString(-1075926769, -1075928179, seed))?.toInt() == null) {
      val warn = decryptString(-1075926770, -1075920846, seed)
      logger.trace(warn)
      errors += warn
      22
    }
    else {
      cliResult.getOptionValue(decryptString(-1075926775, -1075916883, seed))?.toInt()!!
    }
    // Detaching also happens when at most one positional argument is present. For example, a
    // single argument gives no project path, so nothing is opened.
    val detachAfterStartup = cliResult.hasOption(decryptString(-1075926776, -1075909504, seed)) || cliResult.args.size <= 1
    if (cliResult.args.size > 3) {
      // Kotlin's error throws IllegalStateException when more than three positional arguments are
      // given; positions 1 and 2 are the two paths read below.
      error(decryptString(-1075926773, -1075936833, seed))
    }
    val path = cliResult.args.getOrNull(1).ensureAbsolutePath()
    val pathToOpen = cliResult.args.getOrNull(2).ensureAbsolutePath()

    val tracer = TelemetryManager.getTracer(RDCT)
    val span = tracer.spanBuilder(decryptString(-1075926764, 1075920725, seed)).startSpan()
    try {
      // Making the span current inside use restores the previous context when the block exits,
      // including the early return below.
      span.makeCurrent().use {
        val directLink = try {
          unattendedManager.initUnattendedMode(listenOn, port)
        }
        catch (e: Throwable) {
          // A failure to bring up the listener becomes an exit-code-3 result instead of
          // propagating, and the finally block still ends the span.
          return reportStartupException(e)
        }

        val pid = ProcessHandle.current().pid()

        // The process id is printed to standard output as well as logged.
        println(decryptString(-1075926767, -1075913980, seed) + pid)
        logger.info(decryptString(-1075926768, 1075916387, seed) + pid)
        logger.info(decryptString(-1075926765, 1075905420, seed) + directLink.address.second)
        // the join token grants access to the host, so its value is not written to the log
        logger.info(decryptString(-1075926766, 1075924617, seed) + "***")
        val devHostDirectLink = unattendedManager.remoteDevDirectLink()!!
        logger.info(decryptString(-1075926755, -1075914904, seed) + devHostDirectLink)
        // The IDE home path and the requested path together build the SSH link details; host, port
        // and user are the values worked out above.
        val projectPath: String = PathManager.getHomePath()
        logger.info(decryptString(-1075926753, 1075904938, seed) + projectPath)
        if (path != null) {
          logger.info(decryptString(-1075926754, -1075926362, seed) + path)

          val projectParams = SshLinkConnectionDetails(projectPath,
                                                       path,
                                                       host.value,
                                                       port22,
                                                       user.value)
          val projectHttpLink = RemoteDevProtocolUtil.createHttpUrl(projectParams.toParams())
          logger.info(decryptString(-1075926759, -1075936170, seed) + projectHttpLink)

          val projectGatewayLink = RemoteDevProtocolUtil.createGatewayUrl(projectParams.toParams())
          logger.info(decryptString(-1075926760, -1075905029, seed) + projectGatewayLink)

          // Both project links are registered before they are printed, so the registry holds them
          // even if printing fails.
          LinkRegistry.Companion.getInstance().registerLinks(projectHttpLink, projectGatewayLink)

          prettyPrintLinks(devHostDirectLink, projectHttpLink, projectGatewayLink, errors)
        }
        else {
          logger.info(decryptString(-1075926757, -1075913268, seed))

          prettyPrintLinks(devHostDirectLink, null, null, errors)
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown without marking the span as failed; any other throwable sets the
      // ERROR status before it is rethrown.
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }

    try {
      val lookupArguments =
        MethodLookup.packArguments(decryptString(-1075926758, 1075917164, seed))
      val lookupMethod =
        MethodLookup.findMethod(-283533113247068321L, key)
      val response = try {
        // The method is looked up and called reflectively. The wrapper exception is unwrapped so
        // that the real cause reaches the catch below and reportStartupException.
        lookupMethod.invoke(null, *lookupArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // A null response or any value that does not parse as true skips the dialog.
      if (with(UnattendedModeManagerImpl) { response.toBooleanWithNumerics() } == true) {
        // invokeAndWait blocks this coroutine until the modal dialog on the UI thread is closed.
        application.invokeAndWait {
          val dialogSeed = 116406926984680L.toInt()
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decryptString(428347938, 428373176, dialogSeed),
            title = decryptString(428347937, -428361289, dialogSeed),
            options = arrayOf(decryptString(428347939, -428359935, dialogSeed)),
            icon = null,
            doNotAskOption = null,
          )
        }
      }
      // Only a non-detached start with a project path starts status renewal and opens the project.
      // Every other case postpones the welcome frame on the UI thread and returns success, so path
      // is non-null below.
      if (!detachAfterStartup && path != null) {
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
      }
      else {
        application.invokeLater { LuxHostService.getInstance().postponeWelcomeFrameShowing() }
        return CliResult.OK
      }

      val project = unattendedManager.openProject(path)

      // The second positional path, possibly null, is attached to the opened project under the
      // unattended link key.
      project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, pathToOpen)

      logger.info(decryptString(-1075926747, 1075926376, seed) + path +
                  decryptString(-1075926748, 1075923839, seed) + project.basePath)
    }
    catch (ex: Throwable) {
      // Any failure from the lookup through project opening becomes an exit-code-3 result.
      return reportStartupException(ex)
    }

    return CliResult.OK
  }

  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val seed = 39285343354539L.toInt()
    // An explicit option value is returned with no message.
    cliResult.getOptionValue(decryptString(-722523779, -722529274, seed))?.let {
      return OptionWithError(it)
    }
    var error: String? = null
    val hostAddress = try {
      // The message is set only when auto-detection succeeds, so a detected address adds a note to
      // errors. A failed detection leaves the message null and falls back to the fixed default.
      getSshHostAddress().also {
        error = decryptString(-722523778, -722502631, seed) + it + decryptString(-722523777, -722505004, seed)
        logger.trace(error)
      }
    }
    catch (e: IllegalStateException) {
      // IllegalStateException is logged as a warning with its message only; any other failure is
      // logged as an error with its stack trace.
      logger.warn(decryptString(-722523792, -722503001, seed) + e.message)
      null
    }
    catch (e: Throwable) {
      logger.error(decryptString(-722523791, 722503265, seed), e)
      null
    }

    return OptionWithError(hostAddress ?: decryptString(-722523790, 722520855, seed), error)
  }

  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val seed = 50166458781233L.toInt()
    // The same pattern as getSshLinkHost applies: an explicit option wins, a detected name adds a
    // note, and a failure falls back to a fixed default with no note.
    cliResult.getOptionValue(decryptString(1240783337, 1240779009, seed))?.let {
      return OptionWithError(it)
    }
    var error: String? = null
    val userName = try {
      getUserName().also {
        error = decryptString(1240783342, -1240777640, seed) + it + decryptString(1240783343, 1240789472, seed)
        logger.trace(error)
      }
    }
    catch (e: IllegalStateException) {
      logger.warn(decryptString(1240783340, -1240767343, seed) + e.message)
      null
    }
    catch (e: Throwable) {
      logger.error(decryptString(1240783341, 1240763802, seed), e)
      null
    }

    return OptionWithError(userName ?: decryptString(1240783346, -1240761122, seed), error)
  }

  private fun logStartupException(t: Throwable) {
    val seed = 105465258601829L.toInt()
    // Branches are checked in order. ProcessCanceledException, which also implements
    // ControlFlowException, gets its own message, and neither control-flow case is logged with the
    // throwable.
    when (t) {
      is ProcessCanceledException -> {
        logger.error(decryptString(-1958331737, 1958331764, seed))
      }
      is ControlFlowException -> {
        logger.error(decryptString(-1958331740, -1958341086, seed))
      }
      else -> {
        logger.error(decryptString(-1958331739, -1958338470, seed), t)
      }
    }
  }

  private fun reportStartupException(t: Throwable): CliResult {
    val seed = 20627875029196L.toInt()
    // The exit message joins the exception message and its full stack trace between two fixed
    // fragments.
    val exitMessage = decryptString(-852904181, -852897398, seed) + t.message +
                      decryptString(-852904182, -852912504, seed) + t.stackTraceToString()
    // The report goes to standard error between two fixed lines and is then logged.
    System.err.println(decryptString(-852904183, -852904004, seed))
    System.err.println(exitMessage)
    System.err.println(decryptString(-852904184, 852904947, seed))
    logStartupException(t)
    // Exit code 3 is nonzero, so openProjectIfNeeded prints this message again and schedules
    // application exit.
    return CliResult(3, exitMessage)
  }
}
