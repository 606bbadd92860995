package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.R.ClientState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job
import java.net.URI
import kotlin.jvm.internal.Ref

/** What the thin client is asked to do with its link. */
sealed interface LinkRequest

/** What a connection flow starts from. */
data class ConnectionFlowArguments(val userName: String, val url: URI)

/** Follows the link requests of the user [userName]: connects to each new link, drops the connection on a disconnect. */
class LinkConnectionLoop(val userName: String) {
  @Volatile
  private var job: Job? = null

  @Volatile
  private var terminated = false

  /** Follows [requests] until they end or the loop is terminated. */
  suspend fun run(requests: Flow<LinkRequest>) {
    try {
      coroutineScope {
        job = coroutineContext.job
        requests.collect(ConnectionTrackerCollector(Ref.ObjectRef(), Ref.ObjectRef(), this@LinkConnectionLoop, this))
      }
    }
    catch (e: CancellationException) {
      if (!terminated) throw e
    }
  }

  /** Ends the loop and its connection. */
  fun terminate() {
    terminated = true
    job?.cancel()
  }

  object Disconnect : LinkRequest

  data class NewConnection(val url: URI) : LinkRequest

  /** A running connection: the target it follows, and the coroutine that follows it. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ClientState>, val job: Job)

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}
