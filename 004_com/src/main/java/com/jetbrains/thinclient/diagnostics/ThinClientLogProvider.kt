/*
 * Collects log session directories for upload and sorts them into two groups: sessions belonging
 * to the current host and other sessions of the same project. It asks the host for its
 * fingerprints over the project's diagnostics model, reads each session directory's sessions JSON,
 * and compares the two sets. A companion holds a table of encoded strings filled at class load and
 * a cache of decoded ones, which supplies the regex, entry titles and error text.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.R.ProjectRegistry
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Timeout in seconds for the host fingerprint request; once it passes, the request yields null
     * and sessions are grouped by directory name alone.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // per-position masks used when unpacking the string table
    private val PACKED_KEYS = intArrayOf(91, 98, 71, 58, 48, 88, 125)

    // start key for decoding a table entry, chosen by its first character
    private val CHAR_KEYS = intArrayOf(
      37, 68, 166, 204, 112, 62, 139, 25, 209, 148, 202, 103, 132, 173, 220, 34,
      71, 126, 40, 231, 215, 8, 102, 76, 63, 32, 105, 121, 22, 170, 1, 233,
      54, 117, 3, 239, 197, 131, 64, 230, 183, 27, 236, 253, 243, 39, 72, 21,
      189, 4, 91, 195, 96, 95, 47, 227, 106, 198, 200, 186, 143, 23, 118, 99,
      169, 33, 87, 9, 130, 125, 159, 213, 245, 110, 160, 74, 179, 116, 192, 136,
      81, 201, 237, 66, 185, 67, 24, 2, 41, 127, 20, 100, 122, 123, 115, 141,
      111, 151, 70, 240, 46, 12, 181, 114, 244, 172, 45, 89, 218, 92, 222, 144,
      155, 242, 254, 5, 142, 190, 97, 19, 199, 238, 211, 235, 168, 174, 184, 75,
      250, 53, 165, 78, 152, 137, 241, 176, 11, 167, 255, 249, 216, 229, 223, 94,
      129, 57, 119, 55, 124, 15, 191, 26, 29, 69, 30, 226, 182, 101, 98, 79,
      7, 93, 17, 18, 10, 252, 56, 232, 109, 157, 208, 164, 16, 138, 177, 234,
      140, 158, 84, 51, 61, 14, 120, 187, 36, 44, 86, 206, 83, 247, 108, 163,
      0, 145, 43, 203, 59, 65, 224, 49, 207, 48, 52, 134, 42, 196, 188, 225,
      147, 85, 28, 50, 58, 149, 246, 162, 228, 13, 154, 88, 107, 113, 217, 60,
      128, 205, 104, 194, 156, 38, 150, 161, 210, 82, 251, 212, 221, 73, 178, 219,
      80, 171, 180, 175, 214, 6, 153, 35, 31, 133, 193, 146, 90, 77, 248, 135
    )

    /**
     * Both arrays have five slots, and decodeString uses the same index for both, so a decoded
     * value is cached next to its encoded source.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(5)
    private val decodedStrings: Array<String?> = arrayOfNulls(5)

    init {
      // The first call fills slots from 0 and returns the next free slot, so the second call
      // appends after it instead of overwriting.
      val next = unpackSegments(encodedStrings, 0, "", '5'.code, 20)
      unpackSegments(encodedStrings, next, "", 5, 82)
    }

    // Splits length-prefixed segments out of the packed data and unmasks them; returns the next free slot.
    private fun unpackSegments(target: Array<String?>, startIndex: Int, packed: String, firstLength: Int, mask: Int): Int {
      // Each segment is XORed with mask combined with a key that cycles every 7 positions; the
      // character after a segment is read as the next segment's length.
      var index = startIndex
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor PACKED_KEYS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the end of the packed data; a length running past
        // the end makes substring throw.
        if (position >= packed.length) return index
        length = packed[position].code
        position++
      }
    }

    // Decodes an entry of the string table and caches the result.
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The id is mixed with salt and masked to 16 bits to pick a slot; a slot left unfilled fails
      // at the !! below.
      val index = (id xor salt xor 0x4437) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val base = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Two start keys are taken from the low and high bytes of seed xor salt, minus a base chosen
      // by the first character; a negative result wraps, e.g. low byte 10 minus base 30 gives -20
      // + 256 = 236.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Even and odd positions each keep their own rolling key: an 8-bit rotate right by 3 (1
          // becomes 32), then XOR with the decoded character, so each key depends on all earlier
          // output at that parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringSalt = 1064923716
    val sessionDirNameRegex = Regex(decodeString(1064908403, 1064898703, stringSalt))

    val currentLogDirectory = PathManager.getLogDir()
    val currentSessionLogDirectory = if (currentLogDirectory.name.matches(sessionDirNameRegex)) currentLogDirectory else null
    // A log directory whose name matches the session pattern is itself one session, so its parent
    // is scanned for all sessions; otherwise it is scanned directly.
    val logsRootDirectory = if (currentLogDirectory.name.matches(sessionDirNameRegex)) currentLogDirectory.parent else currentLogDirectory
    try {
      // Null when there is no project or the host does not answer within the timeout.
      val fingerprintsData = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ProjectRegistry.getModelRoot(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val hostFingerprints = fingerprintsData?.fingerprints
      val sameFpLogs = mutableListOf<Path>()
      val sameProjectLogs = mutableListOf<Path>()
      // If the root cannot be listed, the whole root is returned as one untitled entry.
      val logSessionDirectories = logsRootDirectory.toFile().listFiles() ?: return listOf(LogsEntry("", listOf(logsRootDirectory)))

      logSessionDirectories.forEach { sessionDir ->
        if (sessionDir.isDirectory && sessionDir.name.matches(sessionDirNameRegex)) {
          val sessionFingerprintsFile = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
          val sessionFingerprints = if (sessionFingerprintsFile.exists()) {
            val fingerprintManager = FingerprintJsonManager()
            fingerprintManager.getFingerprints(sessionFingerprintsFile.toPath(), false)
          }
          else emptyList<Fingerprint>()
          val hasSameFingerprint = hasMatchingFp(sessionFingerprints, hostFingerprints)

          when {
            hasSameFingerprint -> {
              sameFpLogs.add(sessionDir.toPath())
            }
            hostFingerprints != null -> {
              // host fingerprints are known and none matched, so this is not the current session
              sameProjectLogs.add(sessionDir.toPath())
            }
            // Reached only when host fingerprints are unknown; the directory counts as current if
            // its name equals the current session directory, which never happens when that is
            // null.
            sessionDir.name == currentSessionLogDirectory?.name -> {
              sameFpLogs.add(sessionDir.toPath())
            }
            else -> sameProjectLogs.add(sessionDir.toPath()) // without host fingerprints only the current session directory can be identified
          }
        }
      }
      return listOf(
        LogsEntry(decodeString(1064908401, 1064926018, stringSalt), sameFpLogs),
        LogsEntry(decodeString(1064908400, 1064924030, stringSalt), sameProjectLogs)
      )
    }
    catch (ex: Exception) {
      LOG.error(decodeString(1064908407, -1064900468, stringSalt), ex)
      // Any failure during collection is logged and yields no entries at all.
      return emptyList()
    }
  }

  /**
   * False when either list is null or the host list is empty; otherwise true if any client
   * fingerprint string appears among the host's.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints?.isNotEmpty() == true && clientFingerprints != null) {
      return clientFingerprints.any { fp -> hostFingerprints.contains(fp.fingerprint) }
    } else return false
  }
}
