package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The Lux connection to a client's session. The controller's connection, while it lives, is the one the Lux windows
 * are bound to: it attaches itself to the Lux host service when made.
 */
class LuxHostConnection(lifetime: Lifetime, val session: ClientAppSession) {
  val isControllerConnection: Boolean get() = session.isController

  init {
    if (isControllerConnection) {
      lifetime.bracketIfAlive({
        controllerInstance = this
        LuxHostService.getInstance().attachConnection(this)
      }, {
        if (controllerInstance === this) controllerInstance = null
      })
    }
  }

  override fun toString() = "LuxHostConnection(${session.name})"

  companion object {
    @Volatile
    var controllerInstance: LuxHostConnection? = null
      private set
  }
}
