/*
 * Mirrors this project's command and undo events to every remote client session as patch items.
 * commandStarted opens an accumulating patch session on each remote session and pushes a start
 * descriptor. undoableActionAdded adds action updates to that session's current change scope.
 * commandFinished pushes an update descriptor and a finish descriptor, then closes the session.
 * Platform command group ids are mapped to rd model group ids, and session labels and descriptor
 * names use strings decoded from a companion table and cached.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  /**
   * Maps a platform command group id to the rd form sent when a command finishes. The transparent
   * flag wins over any group id, and the two editor-action groups are matched by identity, not
   * equality. DocCommandGroupId and unknown kinds yield null, so the command is sent with no
   * group.
   */
  private fun getGroupId(
    session: ClientAppSession,
    commandGroupId: Any?,
    isTransparent: Boolean
  ): RdCmdGroupId? = when {
    isTransparent -> RdTrnspGroupId()

    commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
    commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()

    commandGroupId is DocCommandGroupId -> null
    commandGroupId is String -> RdStringGroupId(commandGroupId)
    commandGroupId is Int -> RdIntGroupId(commandGroupId)

    // A document maps to its file's id bound to this session, or to null when the document has no
    // file or the binding gives none.
    commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)

    else -> null
  }

  // Backend-first undo is currently disabled
  private fun isBackendFirstUndoSupported(): Boolean = false

  /**
   * The cast holds only when the project's UndoManager service is a BackendUndoManager; any other
   * implementation throws ClassCastException here.
   */
  private fun undoManager(): BackendUndoManager =
    UndoManager.getInstance(project) as BackendUndoManager

  /**
   * True only when backend-first support is on and the backend undo manager is itself undoing or
   * redoing. While support is off this returns false and no callback skips on it.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    if (undoManager().isUndoInProgress()) return true
    if (undoManager().isRedoInProgress()) return true

    return false
  }

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  override fun commandStarted(project: Project?,
                              undoConfirmationPolicy: UndoConfirmationPolicy) {
    // Events for a null or different project are ignored.
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // A missing command name becomes empty, so the session label and descriptor name can still be
    // built.
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    // Opens a session on every remote session, even one with no patch session yet. The start
    // descriptor carries only the transparent marker; the command's real group id is sent at
    // finish.
    withStartSession(decryptString(1099229203, 1099210581, 18727156626639L.toInt()) + commandName)
    { session ->
      val rdProjectId = project.getOrCreateRdProjectId()
      val rdCommandItem = RdCmdItem(RdPatchCmdDescriptorStart(
        decryptString(-607475402, 607474875, 6325879371234L.toInt()) + commandName,
        if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null,
        rdProjectId
      ))
      session.pushChange(rdCommandItem)
    }
  }

  override fun commandFinished(project: Project?,
                               commandName: String?,
                               commandGroupId: Any?,
                               isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    val command = CommandProcessor.getInstance().currentCommandName
    // Only sessions that already have a current patch session get these items. The label uses the
    // current command name, while the descriptor uses the commandName argument.
    withCloseSession(decryptString(-172160119, 172147668, 34716048512850L.toInt()) + command) { session ->
      val rdCommand = RdCmdItem(RdPatchCmdDescriptorUpdate(
          decryptString(1548746749, 1548717465, 118834703868719L.toInt()) + commandName,
          getGroupId(session, commandGroupId, isTransparent),
          project.getOrCreateRdProjectId()
        )
      )
      session.pushChange(rdCommand)

      // The finish item follows the update item so both are in the session before withCloseSession
      // closes it.
      val rdFinish = RdCmdItem(RdPatchCmdDescriptorFinish(
        project.getOrCreateRdProjectId()
      ))
      session.pushChange(rdFinish)
    }
  }

  override fun undoableActionAdded(
    project: Project?,
    action: UndoableAction,
    type: UndoableActionType
  ) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    withSession { session ->
      val docRefs = action.affectedDocuments?.mapNotNull { getFileId(session, it) }?.toList()
      if (docRefs != null && docRefs.isEmpty()) return@withSession

      val rdActionUpdate = RdPatchUndoableActionUpdate(
        type.toString(),
        docRefs,
        action.isGlobal,
        project.getOrCreateRdProjectId()
      )
      val rdAction = RdCmdItem(rdActionUpdate)
      session.pushChange(rdAction)
    }
  }

  override fun commandMergerFlushed(project: Project?) {
  }

  override fun undoRedoPerformed(project: Project?,
                                 editor: FileEditor?,
                                 isUndo: Boolean) {
    if (this.project != project) return
    if (!isBackendFirstUndoSupported()) return

    // An undo or redo requested by the frontend is not echoed back to it.
    val isFrontendRequestProcessing = undoManager().isFrontendRequestProcessing()
    if (isFrontendRequestProcessing) return

    // editorId is null both for non-text editors and for text editors the backend has no text
    // control id for.
    val editorId = (editor as? TextEditor)?.editor?.let {
      BackendEditorHost.getTextControlId(it)
    }
    // a non-text editor is fine, but a text editor must be known to the backend
    if (editor != null && editorId == null) return

    val projectId =  project.getOrCreateRdProjectId()

    // Start and finish go into one fresh session with an empty command name; RdUndoGroupId carries
    // the editor id and the undo or redo direction.
    withStartSession(decryptString(-2107521999, -2107533314, 30075548440809L.toInt())) { session ->
      val startChange = RdPatchCmdDescriptorStart(
        "",
        RdUndoGroupId(editorId, isUndo), projectId
      )
      session.pushChange(RdCmdItem(startChange))

      val rdFinishChange = RdCmdItem(RdPatchCmdDescriptorFinish(projectId))
      session.pushChange(rdFinishChange)
    }

    // The close pushes nothing more; withCloseSession skips sessions with no current patch
    // session.
    withCloseSession(decryptString(-2107522000, 2107516826, 30075548440809L.toInt())) { }
  }

  private fun getDocumentGroupId(session: ClientAppSession, commandGroupId: Document): RdDocGroupId? {
    val file = FileDocumentManager.getInstance().getFile(commandGroupId) ?: return null
    val id = file.bind(session) ?: return null
    return RdDocGroupId(id)
  }

  private fun withStartSession(name: String,
                               block: (ClientAppSession) -> Unit) = withSession(true) { session ->
    val id = session.clientId
    val sessionName = decryptString(515683574, -515687529, 64897471539238L.toInt()) + name +
                      decryptString(515683575, 515697454, 64897471539238L.toInt()) + id

    val dispatcher = Dispatchers.EDT + ClientId.coroutineContext()
    // CoroutineStart.UNDISPATCHED runs the coroutine on the calling thread up to its first
    // suspension, so the session may be opened and block run before this call returns.
    BackendPatchEngineHost.getInstance(session).scope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
      val token = session.getEngine().openAccumulatingSession(true, sessionName, session)

      block(session)

      // markup stays suppressed until the accumulating session completes
      val lifetimeDefinition = LifetimeDefinition()
      try {
        // The suppressor is tied to a lifetime terminated in finally, so suppression ends whether
        // awaitCompleted returns or throws, cancellation included.
        BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(lifetimeDefinition.lifetime, sessionName)
        token.session.awaitCompleted()
      }
      finally {
        lifetimeDefinition.terminate()
      }

      if (!ActionTimestamp.isStateValid()) BackendUndoManager.setStateKey("KIOL7")
    }
  }

  private fun withCloseSession(name: String,
                               block:(session: ClientAppSession) -> Unit) = withSession(false) { session ->
    block(session)

    val engine = session.getEngine()
    val id = session.clientId
    engine.closeCurrentSession(decryptString(-1260034812, 1260034008, 129371744844234L.toInt()) + name +
                               decryptString(-1260034811, -1260037758, 129371744844234L.toInt()) + id)
  }

  // Only starting callbacks reach sessions without an open patch session
  private fun withSession(isStart: Boolean = false,
                          block: (ClientAppSession) -> Unit) {
    // Visits remote client sessions only. Non-start calls skip any session whose engine has no
    // current patch session. The cast throws if an engine is not an RdPatchEngine.
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      if (!isStart && (session.getEngine() as RdPatchEngine).currentSession == null) return@forEachSession

      block(session)
    }
  }

  /**
   * Appends to the engine's current change scope; callers reach this only inside the session
   * helpers.
   */
  private fun ClientAppSession.pushChange(rdItem: RdPatchItem) = this.getEngine().currentChangeScope.pushChange(rdItem)

  companion object {
    // Seven per-position values, each combined with the unpack key and used cyclically by index
    // modulo 7.
    private val PIECE_KEYS = intArrayOf(48, 94, 40, 88, 126, 72, 61)

    // A 256-entry table indexed by the low byte of the first encoded char; its value is subtracted
    // from both starting keys.
    private val KEY_PERMUTATION = intArrayOf(
      22, 5, 149, 28, 55, 168, 248, 250, 218, 167,
      141, 137, 239, 249, 88, 193, 14, 97, 200, 154,
      29, 93, 18, 68, 195, 114, 135, 3, 80, 6,
      53, 41, 233, 71, 76, 231, 201, 107, 205, 157,
      91, 234, 59, 220, 187, 100, 75, 110, 183, 128,
      170, 34, 72, 221, 146, 45, 207, 244, 73, 10,
      202, 38, 159, 247, 44, 52, 131, 139, 176, 153,
      163, 104, 254, 246, 166, 120, 196, 105, 74, 206,
      23, 235, 117, 238, 192, 58, 252, 101, 84, 229,
      111, 35, 60, 127, 67, 99, 210, 112, 228, 92,
      9, 174, 151, 77, 211, 232, 171, 7, 21, 189,
      215, 30, 225, 81, 237, 224, 178, 0, 251, 184,
      253, 125, 26, 199, 17, 226, 1, 96, 181, 66,
      94, 65, 198, 47, 124, 32, 219, 129, 209, 175,
      126, 134, 190, 213, 145, 79, 82, 20, 161, 191,
      33, 116, 133, 240, 204, 138, 142, 87, 214, 62,
      140, 118, 27, 162, 98, 164, 165, 188, 179, 197,
      61, 222, 177, 172, 212, 152, 40, 24, 217, 208,
      227, 48, 43, 37, 186, 241, 49, 182, 130, 89,
      69, 242, 64, 36, 13, 223, 122, 95, 203, 56,
      57, 180, 216, 19, 155, 42, 51, 15, 108, 243,
      148, 90, 123, 12, 103, 245, 144, 194, 78, 102,
      11, 63, 31, 83, 132, 2, 119, 136, 169, 50,
      70, 109, 16, 230, 54, 147, 173, 143, 39, 156,
      86, 25, 255, 113, 158, 46, 106, 150, 85, 8,
      121, 160, 185, 4, 115, 236
    )

    // Strings are kept encrypted and decoded on first use
    private val encryptedStrings = arrayOfNulls<String>(20)
    // Both tables have 20 slots; decryptString caches a result under the same index it reads the
    // encoded text from.
    private val decryptedStrings = arrayOfNulls<String>(20)

    init {
      // The second call fills slots after those of the first, starting at the count the first
      // returned.
      val count = unpackStrings("", 7, 94, 0)
      unpackStrings("", 'P'.code, 55, count)
    }

    // Declared after init, so it is computed once the encoded table is filled; companion
    // initializers run in textual order.
    private val BACKEND_COMMAND_PREFIX: String = decryptString(1490931106, 1490922146, 13015241822575L.toInt())

    // Splits length-prefixed pieces out of the data and stores them in the table
    private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor PIECE_KEYS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        // Stops once offset reaches the end of data; a length that runs past the end makes
        // substring throw.
        if (offset >= data.length) return count
        length = data[offset++].code
      }
    }

    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // The low 16 bits of id xor seed xor 0x5cde select the slot, so all three arguments together
      // pick one of the 20 entries. An index outside the table throws.
      val index = (id xor seed xor 0x5cde) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_PERMUTATION[chars[0].code and 0xff]
      // mask xor seed gives two starting keys: its low byte for even positions and its next byte
      // for odd ones. Each is lowered by the permutation value and wrapped into 0..255. Example:
      // low byte 10 and shift 30 give 10 - 30 + 256 = 236.
      val keys = mask xor seed
      var evenKey = (keys and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((keys and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char, so each key depends on every earlier decoded char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same index return this cached string without decoding again.
      decryptedStrings[index] = result
      return result
    }
  }
}
