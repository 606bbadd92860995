package com.jetbrains.thinclient.connection.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How the thin client reconnects to its host. */
@Service
class ReconnectSettings {
  /** How long to wait between two attempts. */
  var retryDelay: Duration = 3.seconds

  companion object {
    @JvmStatic
    fun getInstance(): ReconnectSettings = service()
  }
}
