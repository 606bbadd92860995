// Stand-in for the host: mod commands, the changes an action asks for as data (edits, navigation, messages,
// dialogs), and the context they run in.
package com.intellij.modcommand

import com.intellij.openapi.project.Project

class ActionContext(val project: Project, val offset: Int)

sealed interface ModCommand {
  companion object {
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}

class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}

object ModNothing : ModCommand

class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}

class ModChooseAction(val title: String) : ModCommand
class ModCopyToClipboard(val content: String) : ModCommand
class ModOpenUrl(val url: String) : ModCommand
class ModCreateFile(val path: String) : ModCommand
class ModDeleteFile(val path: String) : ModCommand
class ModMoveFile(val path: String, val targetPath: String) : ModCommand
class ModHighlight(val file: String) : ModCommand
class ModNavigate(val file: String, val offset: Int) : ModCommand
class ModStartRename(val file: String) : ModCommand
class ModStartTemplate(val file: String) : ModCommand
class ModUpdateFileText(val file: String, val newText: String) : ModCommand
class ModUpdateReferences(val file: String) : ModCommand
class ModEditOptions(val title: String) : ModCommand
class ModShowConflicts(val conflicts: List<String>) : ModCommand
class ModUpdateSystemOptions(val options: Map<String, Any?>) : ModCommand

interface ModCommandExecutor {
  /** How a command run in batch went: one of [Result], or an error message. */
  interface BatchExecutionResult

  enum class Result : BatchExecutionResult { SUCCESS, NOTHING }

  class Error(val message: String) : BatchExecutionResult

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: com.intellij.openapi.editor.Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
