/*
 * Starts the IDE as an unattended remote-development host and then hands control to another
 * application starter. Each entry point drops the first argument, strips RemoteDev-specific
 * arguments, picks a delegate starter from the first remaining argument, and forwards the cleaned
 * list to it. `premain` and `start` each redo the cleaning and lookup, so the delegate is resolved
 * separately in each phase. External command lines go through the platform command-line processor.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.ConnectionPort
import com.jetbrains.rdserver.ports.DefaultPorts
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  open val defaultPort: ConnectionPort = DefaultPorts.DEFAULT

  override val isHeadless: Boolean = false

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()

    val cleanedArguments = getCleanedArguments(args)

    val delegateStarter = getDelegateStarter(cleanedArguments)
    delegateStarter.premain(cleanedArguments)
  }

  private fun getCleanedArguments(args: List<String>): List<String> {
    // The first element is discarded before RemoteDev arguments are stripped; an empty list gives
    // an empty result.
    val drop = args.drop(1)

    return UnattendedStarterUtil.stripRemoteDevArguments(drop).toList()
  }

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    val applicationType = args.getOrNull(0)
    // Empty arguments, or a name for which `findStarter` returns null, fall back to `IdeStarter`;
    // for example, an unmatched ["foo"] yields `IdeStarter` while "foo" stays in the arguments it
    // receives.
    return (applicationType?.let { findStarter(it) } ?: IdeStarter())
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {
    // This method will be called before we know what application starter we will use in the start method
  }

  override suspend fun start(args: List<String>) {
    // The host setup receives arguments with RemoteDev options still present, and it runs before
    // the hook and the delegation.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    // The list contains filtered `args` - RemoteDev specific arguments are filtered out
    val cleanedArguments = getCleanedArguments(args)

    beforeDelegatingInStart(cleanedArguments)

    val delegateStarter = getDelegateStarter(cleanedArguments)

    // A modern delegate runs its suspending `start` in the current coroutine context.
    if (delegateStarter is ModernApplicationStarter) {
      return delegateStarter.start(cleanedArguments)
    }

    @Suppress("DuplicatedCode")
    val dispatcher: CoroutineContext = when (delegateStarter.requiredModality) {
      ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
      ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
      else -> Dispatchers.EDT
    }

    withContext(context = dispatcher) {
      delegateStarter.main(cleanedArguments)
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val cleanedArguments = getCleanedArguments(args)

    val res = CommandLineProcessor.processExternalCommandLine(cleanedArguments, currentDirectory)
    // Suspends until the processor's future completes and returns its result.
    return res.future.await()
  }
}
