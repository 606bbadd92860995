/*
 * Opens a host dialog named on the command line, both at first launch through start and for a
 * later launch through processExternalCommandLine. Both go through the same path, which hands the
 * second argument to a block run on the event thread within a coroutine scope. invokeAction lets
 * such a block perform a registered action the way a popup would, only when the action enables
 * itself.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Shows the host's dialog whose name follows the starter's id on the command line, also for a later launch. */
class ShowDialogStarter : ModernApplicationStarter() {
  /**
   * The dialog needs a UI, so the application cannot start headless.
   */
  override val isHeadless: Boolean get() = false

  override suspend fun start(args: List<String>) {
    // No current directory is known at first launch; the result's message is printed only when
    // there is one.
    processExternalCommandLine(args, null).message?.let(::println)
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * The first argument is the starter's id, so the dialog name is at index 1; when it is absent
   * the block gets null.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    withContext(Dispatchers.EDT) { coroutineScope { ProcessExternalCommandLineBlock(args.getOrNull(1), this@ShowDialogStarter)(this) } }

  /** Performs the action registered under [actionId] if it is enabled. */
  suspend fun invokeAction(actionId: String) = withContext(Dispatchers.EDT) {
    // An unknown id throws IllegalStateException instead of doing nothing.
    val action = ActionManager.getInstance().getAction(actionId) ?: error("No action is registered as $actionId")
    // The event uses the data context of no component, with the action's template presentation and
    // a popup as its place.
    val event = AnActionEvent.createEvent(DataManager.getInstance().getDataContext(null), action.templatePresentation, "ShowDialogStarter",
                                          ActionUiKind.POPUP, null)
    // update must run first so the presentation tells whether the action is enabled; a disabled
    // action is skipped without any message.
    action.update(event)
    if (event.presentation.isEnabled) action.actionPerformed(event)
  }
}
