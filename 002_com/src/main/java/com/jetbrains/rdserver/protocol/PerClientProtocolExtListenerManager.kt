package com.jetbrains.rdserver.protocol

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

/** Directs the protocol messages of each client's project session to its solution. */
class PerClientProtocolExtListenerManager {
  fun startDeliveringMessages(session: RemoteProjectSessionImpl, solution: Solution) {
    session.solution = solution
  }
}
