/*
 * Gathers diagnostic logs on the backend. collectLogsBackend can pull logs from connected remote
 * clients and packs them into a timestamped temporary zip. getLogsFromBackend asks for consent and
 * then sends that zip to a requesting client session. archiveUserLogs copies each collected log
 * bundle into the zip under its own folder name and deletes the temporary source. Message keys,
 * log texts and file-name parts are decoded from packed tables by decryptString or
 * decryptDialogString on first use and cached per slot; unpackStrings fills those tables when the
 * file is initialised.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Holds 24 packed entries, and stringCache keeps one slot per entry so that each entry is decoded
 * only once.
 */
private val packedStrings: Array<String?> =
  unpackStrings(24, intArrayOf(37, 40, 88, 46, 4, 63, 85), Triple("", 34, 8), Triple("", 32, 39))
private val stringCache = arrayOfNulls<String>(24)

/**
 * Logs under the BackendDiagnosticsHost category, so these messages appear beside that class's own
 * output.
 */
internal val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * unmaskString uses the low byte of a packed entry's first char as the index into these 256 values
 * to get its key offset.
 */
private val stringOffsets = intArrayOf(
  81, 104, 237, 122, 108, 160, 37, 170, 39, 211, 79, 155, 215, 22, 47, 216,
  124, 177, 187, 250, 76, 110, 80, 142, 166, 204, 105, 44, 120, 27, 152, 139,
  0, 72, 207, 6, 129, 229, 244, 91, 85, 203, 42, 184, 227, 163, 182, 5,
  107, 9, 2, 212, 241, 144, 77, 243, 253, 53, 252, 214, 117, 109, 73, 154,
  178, 52, 141, 134, 205, 88, 83, 41, 158, 221, 190, 224, 175, 112, 78, 180,
  15, 198, 92, 174, 30, 111, 100, 238, 233, 101, 24, 228, 19, 23, 21, 200,
  149, 167, 181, 188, 3, 38, 162, 173, 116, 226, 234, 43, 201, 225, 61, 138,
  143, 245, 16, 161, 70, 26, 218, 208, 32, 65, 133, 179, 40, 153, 64, 33,
  7, 103, 12, 93, 168, 51, 222, 191, 48, 1, 183, 75, 8, 193, 223, 169,
  194, 55, 251, 34, 58, 36, 235, 102, 135, 217, 150, 18, 232, 157, 249, 186,
  192, 84, 213, 165, 189, 113, 137, 236, 14, 123, 28, 62, 89, 46, 230, 254,
  128, 239, 196, 130, 151, 4, 176, 132, 10, 156, 106, 146, 74, 25, 248, 98,
  145, 54, 60, 209, 206, 171, 127, 247, 172, 220, 56, 13, 195, 125, 87, 82,
  67, 97, 17, 197, 121, 126, 45, 159, 202, 255, 50, 219, 147, 246, 242, 63,
  86, 20, 199, 90, 140, 240, 94, 57, 29, 69, 31, 35, 59, 210, 95, 68,
  119, 136, 96, 11, 66, 118, 71, 164, 231, 49, 148, 185, 131, 114, 115, 99,
)

/**
 * Holds the separate five-entry table used only by decryptDialogString for the consent dialog.
 */
private val packedDialogStrings: Array<String?> =
  unpackStrings(5, intArrayOf(20, 57, 81, 24, 67, 83, 59), Triple("", 47, 65), Triple("", 24, 98))
private val dialogStringCache = arrayOfNulls<String>(5)

private val dialogStringOffsets = intArrayOf(
  215, 218, 98, 125, 184, 241, 189, 224, 167, 82, 22, 137, 191, 179, 255, 157,
  28, 17, 250, 230, 217, 135, 122, 141, 47, 36, 103, 148, 203, 175, 147, 185,
  77, 254, 7, 16, 55, 63, 166, 161, 233, 54, 90, 79, 222, 216, 65, 134,
  124, 243, 181, 139, 231, 150, 245, 5, 227, 6, 96, 210, 59, 169, 209, 240,
  115, 39, 74, 249, 155, 214, 80, 180, 18, 26, 12, 220, 251, 194, 8, 78,
  15, 13, 81, 118, 132, 0, 114, 207, 10, 93, 2, 67, 247, 40, 108, 76,
  66, 44, 73, 4, 213, 146, 101, 140, 198, 34, 71, 9, 121, 99, 164, 252,
  174, 165, 27, 143, 50, 56, 153, 226, 177, 131, 89, 123, 235, 156, 102, 70,
  104, 49, 186, 53, 239, 25, 21, 61, 182, 97, 95, 205, 195, 75, 144, 219,
  133, 172, 1, 117, 244, 200, 57, 109, 199, 223, 208, 151, 142, 120, 160, 129,
  162, 94, 116, 158, 201, 253, 211, 60, 159, 178, 192, 68, 232, 128, 45, 196,
  190, 100, 42, 127, 202, 58, 30, 228, 206, 176, 212, 171, 221, 91, 154, 225,
  246, 119, 11, 112, 152, 138, 62, 92, 163, 19, 31, 87, 72, 86, 110, 29,
  84, 46, 38, 113, 236, 183, 69, 149, 197, 229, 126, 242, 173, 20, 130, 35,
  248, 51, 41, 234, 85, 3, 105, 106, 52, 204, 193, 168, 43, 237, 238, 64,
  24, 48, 145, 188, 107, 14, 170, 33, 23, 37, 111, 88, 187, 32, 136, 83,
)

/**
 * Client logs are gathered first and cancellably; zipping is not cancellable. When
 * collectClientLogs is false the archive ends up with no entries.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // Converting with toInt keeps only the low 32 bits, which are XORed into both the id and the
  // seed by decryptString.
  val stringKey = 94794249739991L.toInt()
  val userLogs = mutableListOf<Triple<File?, String, String?>>()
  if (collectClientLogs) {
    userLogs.addAll(withProgress(project, IdeBundle.message(decryptString(26607210 - 41512, -26607210 + 39412, stringKey)), true) { collectClientLogs() })
  }
  val prefix = if (AppMode.isRemoteDevHost()) decryptString(26607210 - 41514, 26607210 - 65112, stringKey) else decryptString(26607210 - 41513, -26607210 + 47058, stringKey)
  val dateTimeFormat = SimpleDateFormat(decryptString(26607210 - 41508, 26607210 - 61135, stringKey)).format(Date())
  // The name is the prefix, a separator and the formatted current time. The final true asks
  // FileUtil to delete the file on JVM exit.
  val zipFile = FileUtil.createTempFile(prefix + decryptString(26607210 - 41507, 26607210 - 45115, stringKey) + dateTimeFormat, decryptString(26607210 - 41510, 26607210 - 53302, stringKey), true)

  withProgress(project, IdeBundle.message(decryptString(26607210 - 41504, -26607210 + 51937, stringKey)), false) {
    withContext(Dispatchers.IO) {
      // The use block closes the zip when it finishes, so the file is complete before it is
      // returned.
      Compressor.Zip(zipFile).use { zip ->
        val prefixGenerator = UniqueNameGenerator()
        archiveUserLogs(userLogs, prefixGenerator, zip)
      }
    }
  }
  return zipFile
}

/**
 * Without a project, the action runs in a plain coroutineScope with no progress UI; otherwise it
 * runs under a background progress bound to the project.
 */
private suspend fun <T> withProgress(
  project: Project?,
  @NlsContexts.ProgressTitle title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T,
): T = if (project == null) coroutineScope { action() } else withBackgroundProgress(project, title, cancellable, action)

/**
 * Each triple holds a bundle file (possibly null), a directory name and an error text (possibly
 * null); both the file and the error may be present.
 */
internal fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, zip: Compressor.Zip) {
  val stringKey = 37554102472446L.toInt()
  for ((logFile, originalLogDirName, logsError) in userLogs) {
    val sanitizedPrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(originalLogDirName))
    logFile?.let {file ->
      val directoryPath = file.toPath()
      zip.addAllFromZip(directoryPath, sanitizedPrefix)
      // Deleting right after copying keeps only the zip as the surviving copy of each bundle.
      deleteTempDirectory(file.toPath())
    }
    logsError?.let {
      logger.error(decryptString(-1091550960 + 2901, 1091550960 + 3546, stringKey) + originalLogDirName + decryptString(-1091550960 + 2900, 1091550960 + 5176, stringKey) + logsError)
    }
  }
}

/**
 * Reads the project fingerprint file through FingerprintJsonManager and returns only the
 * fingerprint values.
 */
fun getFingerprints(): FingerprintsData {
  val fpJsonManager = FingerprintJsonManager()
  val foundFingerprints = fpJsonManager.getFingerprints(fpJsonManager.projectFingerprintFilePath, true)

  return FingerprintsData(foundFingerprints.map { it.fingerprint })
}

/**
 * Returns null when consent is refused or when collecting, finding the transmission host or
 * sending fails; each failure is logged as a warning instead of thrown.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val stringKey = 52761289616845L.toInt()
  logger.info(decryptString(1911393810 - 57034, 1911393810 - 54388, stringKey))
  val clientDescription = session.name
  if (!askForLogCollection(projectId, session, clientDescription)) return null

  val zippedLogsFile = runCatching {
    collectLogsBackend(projectId?.toProject(), true)
  }.onFailure {
    logger.warn(decryptString(1911393810 - 57031, -1911393810 + 53281, stringKey), it)
  }.getOrNull() ?: return null

  val fileTransmissionService = runCatching {
    withContext(Dispatchers.EDT) {
      // Looked up on the EDT dispatcher; a failure here ends the call with null.
      fileTransmissionHost(session)
    }
  }.onFailure { e ->
    logger.warn(decryptString(1911393810 - 57031, -1911393810 + 53281, stringKey), e)
  }.getOrNull() ?: return null

  return runCatching {
    val fileTransmissionRequest = FileTransmissionRequest(decryptString(1911393810 - 57033, -1911393810 + 44049, stringKey), UUID.randomUUID())
    val future = fileTransmissionService.sendFileAsync(zippedLogsFile, fileTransmissionRequest)

    // handleAsync runs on success and on failure alike, so the temporary zip is deleted whatever
    // the outcome of the transfer.
    future.handleAsync { _, _ ->
      deleteTempDirectory(zippedLogsFile.toPath())
    }

    // Returned without waiting for the future, so the caller gets the request name and uuid while
    // the transfer may still be running.
    LogFileData(fileTransmissionRequest.name, fileTransmissionRequest.uuid)
  }.onFailure { e ->
    logger.warn(decryptString(1911393810 - 57031, -1911393810 + 53281, stringKey), e)
  }.getOrNull()
}

/**
 * An owner session skips the dialog. Other sessions see an OK/Cancel warning shown under the local
 * client id on the EDT, and only the YES result counts as consent.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, appSession: ClientAppSession, clientDescription: String): Boolean {
  if (appSession.isOwner) return true
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val stringKey = 17952667134387L.toInt()
      val project = projectId?.toProject()
      // projectId may not resolve to a project, in which case the dialog is shown without one; the
      // message is given the client name and the log path.
      Messages.showOkCancelDialog(
        project,
        SplitBackendBundle.message(decryptDialogString(296218200 - 41106, -296218200 + 52618, stringKey), clientDescription,PathManager.getLogPath()),
        PlatformSplitBundle.message(decryptDialogString(296218200 - 41108, 296218200 - 42432, stringKey)),
        SplitBackendBundle.message(decryptDialogString(296218200 - 41109, 296218200 - 48055, stringKey)),
        CommonBundle.getCancelButtonText(),
        Messages.getWarningIcon()
      ) == Messages.YES
    }
  }
}

/**
 * In a remote current session its own client id is excluded, so a client never collects its own
 * logs. The distinct call makes a client joined to several projects appear once, and the reporter
 * is sized to that count.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = ClientSessionsUtil.getCurrentSession(application)
  val currentClientId = if (currentSession.isRemote) currentSession.clientId else null
  return currentSession.projectSessions
    .flatMap { projectSession -> ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.REMOTE) }
    .filter { it.clientId != currentClientId }
    .map { it.appSession }
    .distinct()
    .let { appSessions ->
      reportProgress(appSessions.size) { reporter ->
        appSessions.mapConcurrent { appSession ->
          collectSessionLogs(reporter, appSession)
        }
      }
    }
    .toList()
}

/**
 * Throws LogTransmissionException when the host gives no log request; otherwise the transfer runs
 * as one indeterminate progress step.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val stringKey = 110938617402093L.toInt()
  val host = BackendDiagnosticsHost.getInstance(session)
  val clientName = session.name
  val request = host.getLog() ?: throw LogTransmissionException(decryptString(-387836130 - 34481, 387836130 + 15565, stringKey))
  return indeterminateStep(IdeBundle.message(decryptString(-387836130 - 34480, -387836130 - 13816, stringKey))) {
    transmitClientLog(request, clientName, session)
  }
}

/**
 * The lower 16 bits of the mixed id select the slot, and seed xor key gives the two byte keys that
 * unmaskString uses.
 */
private fun decryptString(id: Int, seed: Int, key: Int): String =
  unmaskString(packedStrings, stringCache, stringOffsets, (id xor key xor 0x4295) and 0xffff, seed xor key)

/**
 * Works the same way as decryptString, but mixes the id with a different constant and reads the
 * dialog tables.
 */
private fun decryptDialogString(id: Int, seed: Int, key: Int): String =
  unmaskString(packedDialogStrings, dialogStringCache, dialogStringOffsets, (id xor key xor 0xffffa474.toInt()) and 0xffff, seed xor key)

// Splits every blob into length-prefixed chunks and unmasks each chunk with that blob's key.
private fun unpackStrings(count: Int, mask: IntArray, vararg blobs: Triple<String, Int, Int>): Array<String?> {
  // index runs on across blobs, so entries of a later blob follow those of the earlier one in the
  // result.
  val strings = arrayOfNulls<String>(count)
  var index = 0
  for ((blob, firstChunkLength, key) in blobs) {
    var chunkLength = firstChunkLength
    var position = 0
    while (true) {
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      var charIndex = 0
      do {
        // Position 0 takes mask[0], position 7 takes mask[0] again, and so on; each char is XORed
        // with the blob key combined with that mask entry.
        chars[charIndex] = (chars[charIndex].code xor (key xor mask[charIndex % 7])).toChar()
        charIndex++
      } while (charIndex < chars.size)
      strings[index++] = String(chars).intern()
      position += chunkLength
      if (position >= blob.length) break
      // The char after a chunk holds the next chunk's length. For example, a first length of 3
      // takes positions 0 to 2, the char at 3 gives length n, and the next chunk spans positions 4
      // up to 4 + n.
      chunkLength = blob[position].code
      position++
    }
  }
  return strings
}

// Decodes a packed string on first use; its first char picks the offset subtracted from both seed bytes,
// then even and odd positions are unmasked with two rolling keys.
private fun unmaskString(packed: Array<String?>, cache: Array<String?>, offsets: IntArray, slot: Int, seed: Int): String {
  // A cached slot returns at once; the packed entry itself stays unchanged.
  cache[slot]?.let { return it }
  val chars = packed[slot]!!.toCharArray()
  val offset = offsets[chars[0].code and 0xff]
  // Both the byte and the offset lie in 0..255, so a single +256 brings the result back into
  // range. For example, a low byte of 16 with an offset of 40 gives -24, which becomes 232.
  var evenKey = (seed and 0xff) - offset
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((seed and 0xffff) ushr 8) - offset
  if (oddKey < 0) {
    oddKey += 256
  }
  for (charIndex in chars.indices) {
    if (charIndex % 2 == 0) {
      chars[charIndex] = (chars[charIndex].code xor evenKey).toChar()
      // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded, so
      // each char depends on all earlier ones on its side and the chars must be decoded in order.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[charIndex].code) and 0xff
    } else {
      chars[charIndex] = (chars[charIndex].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[charIndex].code) and 0xff
    }
  }
  // Interning and caching mean that later calls for this slot return the same string instance.
  val value = String(chars).intern()
  cache[slot] = value
  return value
}
