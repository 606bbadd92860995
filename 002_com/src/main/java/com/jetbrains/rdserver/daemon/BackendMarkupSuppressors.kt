package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.lifetime.Lifetime

/** Holds back sending markup to a client while something suppresses it, each for as long as its lifetime lives. */
class MarkupSuppressor {
  private val reasons = ArrayList<String>()

  val isSuppressed: Boolean get() = synchronized(reasons) { reasons.isNotEmpty() }

  fun suppress(lifetime: Lifetime, reason: String) {
    synchronized(reasons) {
      if (lifetime.onTerminationIfAlive { synchronized(reasons) { reasons.remove(reason) } }) reasons.add(reason)
    }
  }
}

/** The markup suppressors of a client's session; the global one holds back the markup of every document. */
@Service
class BackendMarkupSuppressors {
  val globalSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors =
      (session as ComponentManager).getService(BackendMarkupSuppressors::class.java)
  }
}
