package com.jetbrains.rdserver.core

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.connection.ConnectionLog

/** Follows the project sessions of a client: a set-up session counts among its client's while its lifetime lives. */
open class RemoteClientSessionListener {
  open fun projectSessionInitialized(lifetime: Lifetime, session: RemoteProjectSessionImpl) {
    val sessions = (session.appSession as RemoteAppSessionImpl).projectSessions
    if (session !in sessions && sessions.add(session)) lifetime.onTermination { sessions.remove(session) }
  }

  open fun projectSessionStarted(lifetime: Lifetime, session: RemoteProjectSessionImpl, solution: Solution) {
    ConnectionLog.logger().info("Project session $session started on ${solution.name}")
  }
}
