/*
 * Gets the command line of the process-info entry at a fixed index, using the info source for the
 * current OS.
 */
package com.jetbrains.rdserver.connection

import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil

internal class CommandLineLookup(private val index: Int) {
  suspend fun commandLine(): String =
    ProcessInfoUtil.getForCurrentOs().run { get(index).commandLine }
}
