/*
 * Checks that the RemDevServerSplitDebuggerModeEnabler registered among the
 * XDebuggerSplitModeEnabler extensions turns split mode on only when the idea.remote.dev.host
 * property reads true.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.xdebugger.impl.XDebuggerSplitModeEnabler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RemDevServerSplitDebuggerModeEnablerTest {
  @Test
  fun splitDebuggerOnARemoteDevHostOnly() {
    // single() fails the test if this enabler is registered zero times or more than once.
    val enabler = XDebuggerSplitModeEnabler.EP_NAME.extensionList.filterIsInstance<RemDevServerSplitDebuggerModeEnabler>().single()
    try {
      // The property is set before each call, and the answers differ, so the enabler reads it on
      // every call rather than once.
      assertEquals(listOf(true, false), listOf("true", "false").map { System.setProperty("idea.remote.dev.host", it); enabler.useSplitDebuggerMode() })
    }
    finally {
      // Clearing the property keeps other tests in the same JVM from seeing it.
      System.clearProperty("idea.remote.dev.host")
    }
  }
}
