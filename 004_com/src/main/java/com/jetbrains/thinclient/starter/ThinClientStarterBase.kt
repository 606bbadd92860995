package com.jetbrains.thinclient.starter

import com.intellij.openapi.application.ModernApplicationStarter
import com.jetbrains.thinclient.link.LinkConnectionLoop
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flowOf
import java.net.URI

/**
 * The thin client's start: `ThinClientStarterBase LINK [USER]` connects to the host the link points at and opens the
 * host's project, as the connection to it brings it.
 */
open class ThinClientStarterBase : ModernApplicationStarter() {
  /** Whether the new-UI choice is still to be stored, as it is once per start. */
  internal var needsToStoreNewUiInStart = true

  override suspend fun start(args: List<String>) {
    val link = URI(args.getOrNull(1) ?: error("usage: ThinClientStarterBase LINK [USER]"))
    coroutineScope {
      if (needsToStoreNewUiInStart) connectAndOpenProjectStep(this)
      LinkConnectionLoop(args.getOrNull(2) ?: System.getProperty("user.name")).run(flowOf(LinkConnectionLoop.NewConnection(link)))
    }
  }
}
