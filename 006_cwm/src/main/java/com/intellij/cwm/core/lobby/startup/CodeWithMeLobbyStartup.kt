/*
 * Runs once per process at project startup when the feature is available. It reads up to three
 * values through a reflective accessor: a port, a lobby URL and an output file path. A port
 * registers the lobby with the project's LicenseRecord. A path makes the code wait for the lobby
 * server configuration, fetch the lobby URI and write it into that file. Log messages, names and
 * defaults all come from an encrypted companion string table, and failures inside execute end in
 * one logged error instead of propagating.
 */
package com.intellij.cwm.core.lobby.startup

import com.intellij.cwm.connection.lobby.tasks.LicenseRecord
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectiveAccess
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText

/**
 * Registered as a ProjectActivity, so execute runs in a coroutine for each opened project; the
 * shared started flag limits it to one effective run.
 */
internal class CodeWithMeLobbyStartup : ProjectActivity {
  companion object {
    // Per-character masks used while unpacking the encoded string table
    private val CHUNK_MASK = intArrayOf(82, 24, 20, 65, 125, 20, 66)

    // Substitution table of the string cipher, indexed by the first character of an entry
    private val SUBSTITUTION = intArrayOf(
      250, 127, 55, 6, 158, 78, 120, 168, 118, 160,
      2, 44, 54, 83, 128, 171, 195, 193, 201, 88,
      89, 74, 43, 81, 40, 87, 170, 229, 111, 19,
      109, 125, 157, 106, 132, 141, 105, 102, 251, 165,
      53, 246, 60, 240, 23, 199, 222, 115, 151, 176,
      5, 183, 235, 26, 186, 177, 134, 241, 104, 164,
      85, 154, 180, 79, 252, 70, 184, 198, 48, 0,
      249, 66, 138, 62, 205, 234, 225, 34, 133, 59,
      188, 204, 185, 41, 200, 1, 169, 254, 38, 167,
      143, 135, 166, 77, 231, 211, 30, 197, 50, 8,
      149, 123, 116, 94, 208, 145, 113, 129, 21, 82,
      163, 232, 191, 27, 12, 112, 227, 45, 32, 214,
      159, 37, 238, 142, 210, 155, 90, 75, 212, 86,
      84, 39, 56, 35, 255, 24, 220, 25, 73, 144,
      194, 57, 175, 11, 202, 179, 22, 247, 152, 65,
      119, 64, 137, 63, 108, 209, 117, 93, 49, 103,
      10, 221, 29, 239, 161, 100, 226, 95, 178, 31,
      124, 230, 148, 99, 190, 136, 61, 245, 4, 69,
      47, 219, 192, 217, 18, 162, 131, 248, 139, 207,
      213, 33, 122, 17, 97, 101, 107, 96, 58, 13,
      150, 216, 215, 67, 236, 237, 7, 20, 174, 146,
      36, 42, 156, 244, 181, 203, 16, 206, 228, 3,
      243, 224, 91, 71, 51, 172, 114, 72, 233, 130,
      28, 126, 153, 76, 92, 9, 98, 140, 80, 187,
      218, 196, 253, 46, 15, 110, 182, 121, 14, 223,
      68, 173, 147, 52, 242, 189
    )

    /**
     * Companion properties initialize in textual order, so this table and cachedStrings must stay
     * above the decrypt-backed fields below; otherwise decrypt would read arrays that are not yet
     * set during class initialization.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Memo of decrypted strings, indexed by the same slot as encodedStrings, so each entry is
     * deciphered at most once.
     */
    private val cachedStrings = arrayOfNulls<String>(38)

    /**
     * JvmField exposes this as a plain static field to Java callers; its text is computed when the
     * companion initializes.
     */
    @JvmField
    val PORT_PROPERTY: String = decrypt(-258344868, 258349861, 130176422144028L.toInt())

    @JvmField
    val LOBBY_URL_PROPERTY: String = decrypt(-258344869, 258356141, 130176422144028L.toInt())

    private val PATH_PROPERTY: String = decrypt(-258344870, -258371668, 130176422144028L.toInt())

    private val logger = Logger.getInstance(CodeWithMeLobbyStartup::class.java)

    /**
     * Lives in the companion, so every project in the process shares it, and nothing resets it
     * once set.
     */
    private val started = AtomicBoolean(false)

    /**
     * The second segment starts at the index where the first stopped, so entries fill one
     * contiguous run.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(38)
      val count = unpackSegment("", '+'.code, 11, strings, 0)
      unpackSegment("", '\u001c'.code, 55, strings, count)
      return strings
    }

    // Each segment is a sequence of chunks; every chunk after the first is preceded by its length
    private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the key mixed with CHUNK_MASK, which cycles every seven
          // positions; the result is interned and stored.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot is index, seed and a fixed constant XORed together, keeping the low 16 bits.
      val slot = (index xor seed xor 0xffff9063.toInt()) and 0xffff
      cachedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded char, reduced to a byte, picks a starting offset from the 256-entry
      // table.
      val start = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low and high bytes of key xor seed give two separate keys, each reduced by start and
      // wrapped into 0..255; a low byte of 10 with start 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each keep their own running key. After each char the key is rotated
      // right by three bits within a byte and XORed with the decoded char, so a key of 1 becomes
      // 32 before the XOR. Each output char therefore depends on the earlier chars of the same
      // parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      cachedStrings[slot] = decoded
      return decoded
    }

    /**
     * Calls a static method located through ReflectiveAccess, with arguments derived from name,
     * and returns its result as a nullable String.
     */
    private fun readValue(name: String, seed: Long): String? {
      val arguments = ReflectiveAccess.arguments(name)
      val method: Method = ReflectiveAccess.method(-3473947869349989839L, seed)
      try {
        return method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Unwrapping the reflective wrapper lets the caller's catch log the underlying exception
        // and its message.
        throw e.targetException
      }
    }
  }

  override suspend fun execute(project: Project) {
    val seed = 99887968931265L
    try {
      // Availability is tested before the flag, so an unavailable startup does not use up the
      // single run.
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // getAndSet checks and claims the flag in one atomic step, so concurrent project openings
      // cannot both pass.
      if (started.getAndSet(true)) return
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // A value that is not a valid integer yields null and is treated as an absent port.
      val editorPort = readValue(decrypt(85457640 + 25274, -85457640 - 32001, seed.toInt()), seed)?.toIntOrNull()
      val lobbyUrl = readValue(decrypt(85457640 + 25275, -85457640 - 7150, seed.toInt()), seed)
      val editorPathString = readValue(decrypt(85457640 + 25272, -85457640 - 18746, seed.toInt()), seed)
      val editorPath = editorPathString?.let { Path.of(it).toAbsolutePath() }
      // A port and an output path cannot be given together
      check(editorPort == null || editorPath == null) {
        decrypt(85457640 + 25273, -85457640 - 22308, seed.toInt())
      }

      if (editorPort != null) {
        logger.info(decrypt(85457640 + 25278, -85457640 - 23772, seed.toInt()) + editorPort +
                    decrypt(85457640 + 25279, -85457640 - 4973, seed.toInt()) + lobbyUrl)

        // When no lobby URL value is given, a fixed decrypted default is registered with the port.
        LicenseRecord.forProject(project)
          .register(lobbyUrl ?: decrypt(85457640 + 25276, 85457640 + 17319, seed.toInt()), editorPort)
      }

      // Without a path only the port work runs; everything below needs the output path.
      if (editorPath == null) return

      logger.info(decrypt(85457640 + 25277, 85457640 + 32851, seed.toInt()) + editorPath)

      // An existing file is renamed to a new temp file in the same directory and then deleted, so
      // nothing is at the path until the URI is written.
      if (Files.exists(editorPath)) {
        logger.info(editorPath.toString() + decrypt(85457640 + 25282, -85457640 - 2862, seed.toInt()))

        val tempFilePath = Files.createTempFile(editorPath.parent, "",
                                                decrypt(85457640 + 25283, -85457640 - 20853, seed.toInt())).toAbsolutePath()
        Files.move(editorPath, tempFilePath, StandardCopyOption.REPLACE_EXISTING)
        logger.info(decrypt(85457640 + 25286, 85457640 + 23236, seed.toInt()) + editorPath +
                    decrypt(85457640 + 25287, 85457640 + 31332, seed.toInt()) + tempFilePath)
        Files.delete(tempFilePath)
        logger.info(decrypt(85457640 + 25284, 85457640 + 21105, seed.toInt()) + tempFilePath)
      }

      val cwmSystemSettings = service<CodeWithMeSystemSettings>()

      // first suspends until the configuration flow emits something other than Loading.
      val configuration: LobbyServerConfiguration = cwmSystemSettings
        .currentConfig
        .first {
          it != LobbyServerConfiguration.Loading
        }
      when (configuration) {
        // error throws IllegalStateException, which the outer catch logs; only a Public
        // configuration reaches the file write.
        LobbyServerConfiguration.Disabled -> error(decrypt(85457640 + 25288, -85457640 - 2072, seed.toInt()))
        is LobbyServerConfiguration.Enterprise -> error(decrypt(85457640 + 25289, -85457640 - 28532, seed.toInt()))
        is LobbyServerConfiguration.Public -> {
          val lobbyServerUrl = configuration.url
          // An editable URL that still equals the default lobby URL is replaced in the settings by
          // a URL from the string table before the lobby URI is requested.
          if (lobbyServerUrl.isEditable) {
            if (configuration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
              logger.error(decrypt(85457640 + 25294, 85457640 + 22576, seed.toInt()))

              service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(
                URL(decrypt(85457640 + 25298, -85457640 - 8938, seed.toInt())))
            }
          }
          logger.info(decrypt(85457640 + 25296, -85457640 - 32347, seed.toInt()) + configuration.url.serverURL)
          // Blocks for at most one minute; a timeout or a failed future throws into the outer
          // catch and leaves the file unwritten.
          val lobbyUri: URI = LicenseRecord.forProject(project).lobbyUrl().toCompletableFuture()
            .get(1, TimeUnit.MINUTES)
          logger.info(decrypt(85457640 + 25297, -85457640 - 16675, seed.toInt()) + lobbyUri +
                      decrypt(85457640 + 25302, -85457640 - 24505, seed.toInt()) + editorPath)

          // The URI text becomes the whole file content, and the file is created if missing.
          editorPath.writeText(lobbyUri.toString())
          logger.info(decrypt(85457640 + 25300, -85457640 - 12338, seed.toInt()) + lobbyUri +
                      decrypt(85457640 + 25301, 85457640 + 2732, seed.toInt()) + editorPath)
        }

        LobbyServerConfiguration.Loading -> error(decrypt(85457640 + 25299, 85457640 + 1967, seed.toInt()))
      }
    }
    catch (e: Throwable) {
      // Catches every Throwable, including the check, error and timeout failures above, and logs
      // it with the exception message appended.
      Logger.getInstance(this::class.java)
        .error(decrypt(85457640 + 25242, 85457640 + 18352, seed.toInt()) + e.message, e)
    }
  }
}
