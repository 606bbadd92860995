package com.intellij.cwm.host.reporting

import com.intellij.cwm.remote.client.RemoteSessionApi
import com.jetbrains.codeWithMe.protocol.Transport

/** Tells the lobby server of the session of a join link when a guest connects and disconnects. */
class GuestReporter(private val lobby: RemoteSessionApi) {
  fun onGuestConnected(transport: String, clientId: String, moniker: String?, userSubject: String?) =
    lobby.clientConnected(Transport(transport), clientId, moniker, userSubject)

  fun onGuestDisconnected(transport: String, durationMs: Long, reason: String, clientId: String, moniker: String?, userSubject: String?) =
    lobby.clientDisconnected(Transport(transport), durationMs, reason, clientId, moniker, userSubject)
}
