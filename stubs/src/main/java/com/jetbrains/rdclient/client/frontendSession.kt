// Stand-in for the host's rd client: the frontend's session with the backend (none unless one is opened).
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application

class FrontendSession {
  @Volatile
  var isDisposed = false
}

object FrontendSessions {
  @Volatile
  var current: FrontendSession? = null
}

fun getFrontendSessionOrNull(application: Application): FrontendSession? = FrontendSessions.current
