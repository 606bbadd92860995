package com.jetbrains.rdserver.debugger

/** The backend's side of the debugger. */
object BackendDebuggerHost {
  /** The state the licensing code establishes for the debugger; none is established on this host, so null. */
  @JvmStatic
  fun stateMarker(): Any? = null
}
