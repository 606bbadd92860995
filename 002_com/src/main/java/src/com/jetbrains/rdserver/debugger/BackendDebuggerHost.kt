package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession

/** The backend's side of the debugger. */
object BackendDebuggerHost {
  /** The state the licensing code establishes for the debugger; none is established on this host, so null. */
  @JvmStatic
  fun stateMarker(): Any? = null

  /** Whether a client's debugger is shown to it through Lux: where the split debugger does not serve it. */
  @JvmStatic
  fun useLuxDebugger(session: ClientAppSession): Boolean = !RemDevServerSplitDebuggerModeEnabler().useSplitDebuggerMode()
}
