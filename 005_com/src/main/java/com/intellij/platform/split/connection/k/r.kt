package com.intellij.platform.split.connection.k

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

/** The client's connection to its host: the link it follows, the scope its work runs in, and its switches. */
class r private constructor() {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  @Volatile
  var link: URI? = null
    private set

  @Volatile
  var tracing = false
    private set

  @Volatile
  var linkConfirmed = false
    private set

  /** Follows [uri] from now on. */
  fun R(uri: URI) {
    link = uri
    linkConfirmed = true
  }

  fun R(): CoroutineScope = scope

  /** Traces the connection's attempts, or stops doing so. */
  fun k(enabled: Boolean) {
    tracing = enabled
  }

  /** Marks the link as confirmed by a session, or as a new one not yet confirmed. */
  fun R(confirmed: Boolean) {
    linkConfirmed = confirmed
  }

  companion object h {
    private val instance = r()

    fun R(): r = instance
  }
}
