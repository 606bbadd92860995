// Stand-in for the host's rd platform: usage statistics of remote sessions. Events are written to the log.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val log = Logger.getInstance("#statistics.remoteSession")

    @JvmStatic
    fun onReconnectionFailed(connectionType: String, isThinClient: Boolean, clientType: String, pingDirect: Int, pingUiThread: Int) =
      log.info("reconnection failed: $connectionType $isThinClient $clientType ping=$pingDirect/$pingUiThread")

    @JvmStatic
    fun onReconnectionSucceeded(connectionType: String, isThinClient: Boolean, clientType: String, pingDirect: Int, pingUiThread: Int,
                                durationMs: Long, hostKind: String, flowType: String) =
      log.info("reconnected: $connectionType $isThinClient $clientType ping=$pingDirect/$pingUiThread in $durationMs ms $hostKind $flowType")
  }
}
