// Stand-in for the host: the group ids of the editor's typing and deleting commands (each merged into one undo step).
package com.intellij.openapi.editor.actions

object EditorActionUtil {
  @JvmField
  val EDIT_COMMAND_GROUP: Any = Any()

  @JvmField
  val DELETE_COMMAND_GROUP: Any = Any()
}
