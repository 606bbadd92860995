// Stand-in for the host's generated rd model: a client's undo requests, the stack sizes the backend answers with, and
// the backend's commands, their actions and group ids as patch items sent to a client.
package com.jetbrains.rd.ide.model

abstract class RdAbstractUndoRequest

/** Undo (or redo) in a client's editor (none: the project); the stack sizes the client has, first for no file, then per file. */
class RdUndoRedoRequest(
  val isUndo: Boolean,
  val fileEditorId: RdFileEditorId?,
  val fileIds: List<RdFileId>,
  val undoStackSizes: List<Int>,
  val redoStackSizes: List<Int>,
) : RdAbstractUndoRequest()

class RdUndoFlushRequest : RdAbstractUndoRequest()

data class RdFileEditorId(val id: Int)

/** A change sent to a client in a patch session. */
abstract class RdPatchItem

/** The backend's undo and redo stack sizes for a file (none: the project); -1 where they differ from the client's. */
data class RdStackSizeItem(val fileId: RdFileId?, val undoStackSize: Int, val redoStackSize: Int) : RdPatchItem()

abstract class RdCmdPatch

data class RdCmdItem(val patch: RdCmdPatch) : RdPatchItem()

data class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdCmdPatch()

data class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdCmdPatch()

data class RdPatchCmdDescriptorFinish(val projectId: RdProjectId) : RdCmdPatch()

data class RdPatchUndoableActionUpdate(
  val type: String,
  val fileIds: List<RdFileId>?,
  val isGlobal: Boolean,
  val projectId: RdProjectId,
) : RdCmdPatch()

/** What a command merges with on the client. */
abstract class RdCmdGroupId

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()

data class RdStringGroupId(val id: String) : RdCmdGroupId()

data class RdIntGroupId(val id: Int) : RdCmdGroupId()

data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

data class RdUndoGroupId(val editorId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()
