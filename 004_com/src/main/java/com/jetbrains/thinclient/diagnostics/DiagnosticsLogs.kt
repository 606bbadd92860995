/*
 * Gives the diagnostics package its logger and a short name for log-provider entries.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance("#com.jetbrains.thinclient.diagnostics")

typealias LogsEntry = LogProvider.LogsEntry
