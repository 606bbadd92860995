package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.UnattendedHostControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.viewNotNull

/**
 * The thin client's control of an unattended host: the control session while one is open. While the host's remote
 * control session lives, the client's font metrics are reported to it.
 */
@Service
class ThinClientUnattendedHostControlHost {
  val session = Property<ControlSession?>(null)

  init {
    session.viewNotNull(Lifetime.Eternal) { sessionLifetime, controlSession ->
      controlSession.model?.session?.viewNotNull(sessionLifetime) { remoteLifetime, remoteSession ->
        service<ThinClientFontMetricsReporterBase>().initialize(remoteLifetime, remoteSession)
      }
    }
  }

  /** A control session with an unattended host, and the host's model of it. */
  class ControlSession(val model: UnattendedHostControlModel?)

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost = service()
  }
}
