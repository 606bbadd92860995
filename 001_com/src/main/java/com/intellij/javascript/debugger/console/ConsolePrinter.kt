/*
 * Contract for submitting console messages per Vm, built either from data through a factory or
 * from a builder block, plus clearing and start/stop controls.
 */
package com.intellij.javascript.debugger.console

import org.jetbrains.debugger.Vm

interface ConsolePrinter {
  var enabled: Boolean

  suspend fun <T> submitMessage(vm: Vm, flushNow: Boolean = false, messageData: T, messageFactory: (T) -> ConsoleMessage)

  suspend fun submitMessage(vm: Vm, flushNow: Boolean = false, block: ConsoleMessageBuilder.() -> Unit)

  suspend fun clear()

  fun start()

  fun stop()
}
