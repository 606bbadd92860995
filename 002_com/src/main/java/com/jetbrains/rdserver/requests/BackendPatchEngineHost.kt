package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope

/** A client session's patch engine, and the scope its patch sessions run in while the client is connected. */
@Service
class BackendPatchEngineHost(val scope: CoroutineScope) {
  val engine = RdPatchEngine()

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost =
      (session as ComponentManager).getService(BackendPatchEngineHost::class.java)
  }
}

fun ClientAppSession.getEngine(): RdPatchEngine = BackendPatchEngineHost.getInstance(this).engine
