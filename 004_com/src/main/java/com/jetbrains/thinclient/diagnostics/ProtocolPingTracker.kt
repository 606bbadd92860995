package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.reactive.Property

/** The last round trips to the host, in milliseconds: straight over the wire, and through the host's UI thread. */
class ProtocolPingTracker {
  val pingDirect = Property(0)
  val pingUiThread = Property(0)
}
