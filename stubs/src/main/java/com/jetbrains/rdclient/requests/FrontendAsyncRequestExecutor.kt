// Stand-in for the host's rd client: the requests the frontend queues for the backend; -1 while none is queued.
package com.jetbrains.rdclient.requests

import com.jetbrains.rdclient.client.FrontendSession
import java.util.WeakHashMap

class FrontendAsyncRequestExecutor {
  @Volatile
  var lastQueuedRequest: Long = -1L
    private set

  fun queue(): Long = synchronized(this) { ++lastQueuedRequest }

  companion object {
    private val executors = WeakHashMap<FrontendSession, FrontendAsyncRequestExecutor>()

    @JvmStatic
    fun getInstance(session: FrontendSession): FrontendAsyncRequestExecutor = synchronized(executors) { executors.getOrPut(session) { FrontendAsyncRequestExecutor() } }
  }
}
