/*
 * Runs on the backend to carry out undo, redo and flush requests sent by the frontend, and reports
 * the resulting stack sizes back through a ChangeScope. handleFrontendRequest dispatches each
 * request. An undo or redo runs against the editor resolved from the request, then pushes one size
 * item for the null file id and one for each frontend-listed document, checking each against the
 * sizes the frontend sent. Any mismatch is gathered into one message that reportUndoCorruption
 * logs, and it may also clear the stacks. Two atomic flags tell other code when a frontend request
 * or a frontend-driven undo is in progress.
 */
package com.jetbrains.rdserver.undo

import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdUndoFlushRequest
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.platform.codeWithMe.undo.RdAbstractUndoManager
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.vfs.bind
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicBoolean

@ApiStatus.Experimental
class BackendUndoManager(project: Project) : RdAbstractUndoManager(project) {
  /**
   * Set only around undoOrRedo in handleUndoRedoRequest and cleared in a finally block, so an
   * exception thrown by undoOrRedo cannot leave it set; read through isFrontendRequestProcessing.
   */
  private val isFrontendUndoRequestProcessing = AtomicBoolean(false)
  /**
   * Toggled only by frontendRequestExecutionStarted and frontendRequestExecutionFinished, so
   * callers must pair those calls; while it is true, canUseOriginator returns false.
   */
  private val isFrontendRequestExecuting = AtomicBoolean(false)

  /**
   * Builds a new BackendUndoSpy for this manager's project on every call.
   */
  override fun createUndoSpy(): UndoSpy {
    return BackendUndoSpy(project)
  }

  override fun canUseOriginator(): Boolean {
    return !isFrontendRequestExecuting.get()
  }

  /**
   * Prefers the reference's own file; otherwise it maps the document back to its virtual file. It
   * returns null when there is neither a document nor a file for it, and otherwise binds the file
   * to the given session.
   */
  fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    val file = docRef.file
    if (file != null) return file.bind(session)
    val document = docRef.document ?: return null
    val virtualFile = FileDocumentManager.getInstance().getFile(document) ?: return null
    return virtualFile.bind(session)
  }

  internal fun frontendRequestExecutionStarted() {
    isFrontendRequestExecuting.set(true)
  }

  internal fun frontendRequestExecutionFinished() {
    isFrontendRequestExecuting.set(false)
  }

  /**
   * Request types other than undo/redo and flush fall through to the else branch and are ignored
   * without any reply.
   */
  internal fun handleFrontendRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdAbstractUndoRequest) {
    when (request) {
      is RdUndoRedoRequest -> handleUndoRedoRequest(context, changeScope, request)
      is RdUndoFlushRequest -> handleUndoFlushRequest()
      else -> return
    }
  }

  internal fun isFrontendRequestProcessing(): Boolean = isFrontendUndoRequestProcessing.get()

  private fun handleUndoRedoRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdUndoRedoRequest) {
    val seed = 49084644683604L.toInt()
    val isUndo: Boolean = request.isUndo
    val selectedEditor: FileEditor? = getFileEditor(context, request)
    val docRefs = getDocRefs(context.appSession, selectedEditor)
    // Keeps only the documents whose file id the frontend listed, so size items are pushed just
    // for files the frontend can compare.
    val frontendDocRefs = docRefs.filter { it.fileId in request.fileIds }

    var errorMessage: String? = null

    // When undo or redo is unavailable, no size items are pushed at all, and only the error is
    // reported.
    if (!isUndoRedoAvailable(selectedEditor, isUndo)) {
      errorMessage = decryptString(1758435120 - (-30350).toChar().code, 1758435120 - 26193, seed)
    }
    else {
      isFrontendUndoRequestProcessing.set(true)
      try {
        undoOrRedo(selectedEditor, isUndo)
      }
      finally {
        isFrontendUndoRequestProcessing.set(false)
      }

      if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
        LOG.warn(dumpState(selectedEditor, decryptString(1758435120 - (-30351).toChar().code, -1758435120 - -(-26861).toChar().code, seed)))
      }

      // The item with a null file id goes first and matches index 0 of the frontend's size arrays;
      // then comes one item per listed file. errorMessage is threaded through the calls, so each
      // mismatch adds to the earlier ones.
      errorMessage = pushStackSizeItem(request, errorMessage, changeScope, null, null)
      for ((fileId, docRef) in frontendDocRefs) {
        errorMessage = pushStackSizeItem(request, errorMessage, changeScope, fileId, docRef)
      }
    }

    if (errorMessage != null) {
      reportUndoCorruption(selectedEditor, errorMessage)
    }
  }

  private fun handleUndoFlushRequest() {
    flushCurrentCommandMerger()
  }

  /**
   * Logs the fallback flag, the error and a state dump. The stacks are cleared and the state is
   * dumped again only when isBackendFallbackEnabled() returns false; otherwise it returns right
   * after the first log.
   */
  private fun reportUndoCorruption(selectedEditor: FileEditor?, errorMessage: String) {
    val seed = 95033308444298L.toInt()
    val isBackendFallbackDisabled = !UndoRemoteBehaviorService.isBackendFallbackEnabled()
    val dumpState = dumpState(selectedEditor, decryptString(-1432988310 - -(-16636).toChar().code, -1432988310 - -(-10648).toChar().code, seed))

    LOG.warn(decryptString(-1432988310 - -(-16635).toChar().code, -1432988310 - -(-5552).toChar().code, seed) +
             isBackendFallbackDisabled + "\n" + errorMessage + "\n" + dumpState)

    if (!isBackendFallbackDisabled) return

    clearStacks(selectedEditor)
    LOG.warn(dumpState(selectedEditor, decryptString(-1432988310 - -(-16638).toChar().code, 1432857240 + (-7124).toChar().code, seed)))
  }

  /**
   * A request without a fileEditorId yields a null editor. If the id is present but no project
   * session for this project exists, or the host does not know the id, it throws
   * IllegalArgumentException instead of returning null.
   */
  private fun getFileEditor(context: RequestExecutionContext, request: RdUndoRedoRequest): FileEditor? {
    val seed = 26021517596273L.toInt()
    val fileEditorId: RdFileEditorId = request.fileEditorId ?: return null

    val projectSession = context.appSession.projectSessions.firstOrNull { it.project == project } as ClientProjectSession?
                         ?: throw IllegalArgumentException(decryptString(-1689230160 - -4070, 1689230160 - 2630, seed))

    return BackendFileEditorHost.getInstance(projectSession).getEditor(fileEditorId)
           ?: throw IllegalArgumentException(decryptString(-1689230160 - -4065, 1689230160 + 24256, seed))
  }

  /** Compares the frontend's and backend's stack sizes for the given file */
  private fun sameStackSizes(
    fileId: RdFileId?,
    frontendRequest: RdUndoRedoRequest, // from the frontend 
    backendUndoStackSize: Int,
    backendRedoStackSize: Int
  ): Boolean {
    // -1 means the frontend sent no sizes for this file, so there is nothing to compare and the
    // sizes count as the same.
    val i = getIndex(fileId, frontendRequest)
    if (i == -1) return true

    // The size arrays are indexed through getIndex, so they must hold fileIds.size + 1 entries,
    // with slot 0 for the null file id.
    if (backendUndoStackSize != frontendRequest.undoStackSizes[i]) return false
    if (backendRedoStackSize != frontendRequest.redoStackSizes[i]) return false

    return true
  }

  /** Maps a document id to the index of the stack sizes, or -1 if the id is unknown */
  private fun getIndex(fileId: RdFileId?, request: RdUndoRedoRequest): Int {
    // The null file id, meaning the stack not tied to a document, always takes slot 0.
    if (fileId == null) {
      return 0
    }

    // Example: with fileIds [A, B], file B is found at index 1 and gets slot 2, while a file not
    // in the list gets -1.
    val index = request.fileIds.indexOf(fileId)
    if (index == -1) {
      return -1
    }

    // +1 because index 0 is used for a null file id
    return index + 1
  }

  /**
   * Pushes the stack sizes for the given document to [changeScope].
   * @return the updated error message
   */
  private fun pushStackSizeItem(
    request: RdUndoRedoRequest,
    errorMessage: String?,
    changeScope: ChangeScope,
    fileId: RdFileId?,
    docRef: DocumentReference?
  ): String? {
    val seed = 94770924144621L.toInt()
    // A null docRef asks for the sizes of the stack not tied to a document, matching the null
    // fileId item.
    val undoStackSize = getStackSize(docRef, true)
    val redoStackSize = getStackSize(docRef, false)

    val rdSizeItem: RdStackSizeItem
    val updatedError: String?

    if (sameStackSizes(fileId, request, undoStackSize, redoStackSize)) {
      // When the sizes match, the real backend sizes are sent and the incoming error is kept as it
      // is.
      rdSizeItem = RdStackSizeItem(fileId, undoStackSize, redoStackSize)
      updatedError = errorMessage
    }
    else {
      val error = decryptString(-1824232260 - -14416, 1824232260 - 15696, seed) + fileId +
                  decryptString(-1824232260 - -14419, -1824232260 - -(-28956).toChar().code, seed)
      // Errors are joined by newlines: a null previous message gives just this error, while an
      // existing "e1" becomes "e1\n" plus this error.
      updatedError = if (errorMessage == null) error else "$errorMessage\n$error"

      // Sizes of -1 mark the mismatched file in the item sent to the frontend.
      rdSizeItem = RdStackSizeItem(fileId, -1, -1)
    }

    // An item is pushed on both paths, so the frontend gets one entry per checked file whether it
    // matched or not.
    changeScope.pushChange(rdSizeItem)
    return (updatedError)
  }

  companion object {
    /**
     * Indexed in decryptString by the low byte of an entry's first char, so any value from 0 to
     * 255 must be a valid index.
     */
    private val STRING_KEYS = intArrayOf(
      207, 98, 159, 186, 23, 158, 118, 32, 246, 191,
      63, 152, 170, 187, 181, 188, 230, 208, 44, 42,
      242, 48, 182, 198, 134, 59, 176, 12, 184, 95,
      169, 125, 84, 199, 210, 37, 82, 62, 162, 41,
      86, 64, 72, 69, 100, 149, 203, 131, 111, 155,
      130, 124, 75, 141, 13, 76, 57, 247, 209, 81,
      239, 172, 93, 174, 3, 19, 9, 139, 99, 192,
      24, 156, 30, 110, 171, 153, 21, 137, 39, 140,
      236, 60, 212, 223, 144, 31, 8, 229, 248, 77,
      189, 164, 245, 1, 194, 61, 218, 112, 133, 113,
      166, 70, 47, 250, 168, 114, 252, 143, 241, 227,
      225, 46, 224, 74, 175, 173, 119, 145, 18, 161,
      6, 160, 79, 147, 116, 255, 123, 34, 197, 115,
      16, 128, 102, 129, 177, 148, 80, 17, 226, 7,
      73, 89, 71, 97, 2, 211, 150, 196, 254, 109,
      217, 36, 56, 11, 126, 87, 90, 92, 53, 68,
      202, 206, 237, 27, 238, 138, 154, 185, 83, 201,
      215, 52, 51, 49, 234, 193, 213, 216, 204, 214,
      40, 67, 219, 163, 50, 151, 132, 122, 183, 29,
      65, 136, 180, 108, 58, 233, 200, 4, 101, 0,
      232, 253, 127, 103, 28, 165, 222, 43, 104, 243,
      10, 179, 167, 195, 5, 240, 25, 55, 105, 38,
      20, 121, 228, 135, 106, 15, 22, 221, 33, 157,
      66, 231, 244, 142, 117, 94, 249, 91, 45, 107,
      178, 14, 26, 146, 235, 85, 190, 220, 88, 35,
      205, 251, 54, 120, 96, 78
    )

    /**
     * Filled when the companion initializes, in declaration order, so decodeStringTable runs
     * before any message lookup; decryptedStrings caches the decoded results per slot.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    private val decryptedStrings: Array<String?> = arrayOfNulls(16)

    private val LOG = Logger.getInstance(BackendUndoManager::class.java)

    // Unpacks the length-prefixed string table, each chunk xored with a rolling key
    private fun decodeStringTable(): Array<String?> {
      // Each char is xored with the current key and with one of these seven values, picked by its
      // position modulo 7.
      val chunkKeys = intArrayOf(24, 83, 115, 113, 117, 10, 57)
      val table = arrayOfNulls<String>(16)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var key = 110
      var secondPart = false
      var pos = -1
      // Each pass reads a chunk at pos, decodes it and stores it in the next table slot. The char
      // just after the chunk gives the next chunk's length; when the data runs out, the loop
      // either returns or starts the second part with a new key and a new length.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPart) return table
        data = ""
        dataLength = data.length
        chunkLength = 10
        pos = -1
        key = 30
        secondPart = true
      }
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The id is mixed with the seed and masked to 16 bits, so callers must pass id and seed
      // values that land inside the 16-slot arrays.
      val index = (id xor seed xor 0x62ec) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = STRING_KEYS[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even key comes from the low byte of key xor seed and the odd key from the next byte,
        // each reduced by shift and wrapped into 0..255; for example, a low byte of 10 with a
        // shift of 20 gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own key. After each char is decoded, its key is
        // rotated right by three bits within eight bits and xored with that char, so every char
        // depends on the earlier chars of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached by slot, so a later call that maps to the same slot returns this string whatever
        // key it passes.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
