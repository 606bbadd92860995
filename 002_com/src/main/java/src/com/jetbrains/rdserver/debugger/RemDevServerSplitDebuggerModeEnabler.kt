/*
 * Decides whether the debugger uses split mode from a backend state marker, remote-dev host mode,
 * the IntelliJ platform check and a registry flag.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.idea.AppMode
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils
import com.intellij.xdebugger.impl.XDebuggerSplitModeEnabler

private const val registryKey = ""

class RemDevServerSplitDebuggerModeEnabler : XDebuggerSplitModeEnabler {
  override fun useSplitDebuggerMode(): Boolean {
    val r = BackendDebuggerHost.stateMarker()
    // Without a marker only the remote-dev host check decides
    if (r == null) return AppMode.isRemoteDevHost()
    // With a marker, both host checks must pass before the registry flag decides.
    if (!AppMode.isRemoteDevHost()) return false
    if (!PlatformUtils.isIntelliJ()) return false

    return Registry.`is`(registryKey)
  }
}
