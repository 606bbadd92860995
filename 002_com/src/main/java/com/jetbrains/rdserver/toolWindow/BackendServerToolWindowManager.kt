package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The project's tool windows on the backend, each client's own: the client the calls are made for (its client id)
 * sees and changes its own; its tool window shows in the state of the window's model, which the client shows.
 */
class BackendServerToolWindowManager(private val project: Project) : ToolWindowManagerImpl() {
  private class Registered(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  private val registered = ConcurrentHashMap<Pair<ClientId, String>, Registered>()
  private val active = ConcurrentHashMap<ClientId, String>()

  /** Makes the tool window [id] of a client's project session, as [model] describes it, while [lifetime] lives. */
  internal fun registerToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow, lifetime: Lifetime): BackendToolWindow {
    val toolWindow = BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime)
    registered[session.clientId to id] = Registered(toolWindow, model)
    lifetime.onTermination { registered.remove(session.clientId to id) }
    toolWindow.init()
    return toolWindow
  }

  private fun current(id: String?) = registered[ClientId.current to id]

  override val toolWindowIds: Array<String>
    get() = registered.keys.filter { it.first == ClientId.current }.map { it.second }.toTypedArray()

  override fun getToolWindow(id: String?): ToolWindow? = current(id)?.toolWindow

  fun isActiveToolWindow(id: String): Boolean = active[ClientId.current] == id

  fun showToolWindow(id: String) {
    current(id)?.model?.state?.value = BeToolWindowState.Visible
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    current(id)?.model?.state?.value = BeToolWindowState.Hidden
    active.remove(ClientId.current, id)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val window = current(id) ?: return
    window.model.state.value = BeToolWindowState.Active
    active[ClientId.current] = id
    runnable?.run()
  }

  fun unregisterToolWindow(id: String) {
    registered.remove(ClientId.current to id)?.let { Disposer.dispose(it.toolWindow.disposable) }
    active.remove(ClientId.current, id)
  }

  /** The host's own tool window [id]. */
  fun getHostToolWindow(id: String): ToolWindow? = registered[ClientId.localId to id]?.toolWindow
}
