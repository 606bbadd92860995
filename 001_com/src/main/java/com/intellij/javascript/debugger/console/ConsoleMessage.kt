package com.intellij.javascript.debugger.console

/** One message that a [ConsolePrinter] prints. */
interface ConsoleMessage

/** Builds a [ConsoleMessage] in [ConsolePrinter.submitMessage]. */
class ConsoleMessageBuilder
