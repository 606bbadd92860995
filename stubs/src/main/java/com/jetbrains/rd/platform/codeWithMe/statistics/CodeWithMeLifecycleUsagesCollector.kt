// Stand-in for the host's rd platform: usage statistics of remote sessions. Events are written to the log.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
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

    @JvmStatic
    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guests: Int, permissions: Any, transportType: Any, isRemoteDevHost: Boolean) =
      log.info("guest connected: $sessionId ${clientId.value} guests=$guests permissions=$permissions $transportType remote-dev=$isRemoteDevHost")

    @JvmStatic
    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guests: Int, durationMinutes: Int) =
      log.info("guest disconnected: $sessionId ${clientId.value} guests=$guests after $durationMinutes min")
  }
}
