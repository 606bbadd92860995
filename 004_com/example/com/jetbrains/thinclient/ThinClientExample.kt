package com.jetbrains.thinclient

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.UnattendedHostControlModel
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.ide.model.RdProjectViewNode
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.lux.service.AreaPainter
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.image.BufferedImage
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import javax.swing.JComponent
import javax.swing.JPanel
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.kernel.frontend.split.ClientCausalityRequestInterceptor
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.thinclient.actions.internal.LaunchTransferCoroutine
import com.jetbrains.thinclient.cef.FrontendCefResourceHandler
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import com.jetbrains.thinclient.lang.RdLanguageSplitFrontendHelper
import fleet.rpc.core.RpcMessage
import org.cef.callback.CefCallback
import org.cef.network.CefRequest
import com.intellij.openapi.util.LowMemoryWatcher
import com.jetbrains.thinclient.util.RemoteCache
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

/**
 * Example of 004_com's thin client: does the host's part of the jobs that the host calls through the thin client's
 * API (not through its starter) on the arguments, and prints what the thin client answers.
 */
object ThinClientExample {
  @JvmStatic
  fun main(args: Array<String>) = runBlocking<Unit> {
    val scope = CoroutineScope(Dispatchers.Default)
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // TEXT: a runnable printing TEXT, run as a coroutine of the licensing core
      "coroutine" -> com.intellij.ide.coroutine.RunnableCoroutine { println("ran: ${rest.joinToString(" ")}") }(this)
      // KEY=VALUE...: the in-memory cache before and after the host signals low memory
      "lru" -> {
        val cache = InMemoryPersistentManagedCache<String, String>(scope)
        rest.map { it.split('=', limit = 2) }.forEach { (key, value) -> cache.put(key, value) }
        println("cached: " + cache.entries().toList())
        LowMemoryWatcher.onLowMemorySignalReceived()
        delay(500)
        println("after low memory: " + cache.entries().toList())
      }
      // NAME: the project's remote cache of that name
      "remote-cache" -> report { RemoteCache(rest[0], 1, scope, project) }
      // the log files the registered log providers add to the collected logs
      "logs" -> report { LogProvider.EP.extensionList.flatMap { it.getAdditionalLogFiles(project) } }
      // PLUGIN-ID: the modules of a language plug-in, merged from the frontend and the backend
      "lang" -> report {
        val descriptor = object : IdeaPluginDescriptor {
          override val pluginId = rest[0]
          override val modules = mapOf(rest[0] to emptyMap<String, List<String>>())
        }
        RdLanguageSplitRpc.getInstance().backendDescriptors[rest[0]] = descriptor
        RdLanguageSplitFrontendHelper.collectAllModulesInfo(descriptor, rest[0])
      }
      // the metadata the frontend adds to an RPC call
      "rpc" -> report { ClientCausalityRequestInterceptor.interceptCallRequest(RpcMessage.CallRequest("1", "service", "method", emptyMap())).meta }
      // URL: a browser resource served by the backend's browser
      "cef" -> report {
        val scheduler = object : IScheduler {
          override fun queue(action: () -> Unit) = action()
          override val isActive = true
        }
        FrontendCefResourceHandler(1, RdCefBrowser(), null, 1, scheduler).processRequest(CefRequest(rest[0], "GET", emptyMap()), object : CefCallback {
          override fun Continue() = println("continue")
          override fun cancel() = println("cancelled")
        })
      }
      // NAME SIZE: the simulated transfer of a file of that size to the backend
      "transfer" -> report {
        LaunchTransferCoroutine(true, project, service<ThinClientFileTransmission>(), FileTransmissionRequest(rest[0]), rest[0], rest[1].toLong())()
      }
      // a remote control session with an unattended host: the client's font metrics it is sent
      "fonts" -> report {
        val model = UnattendedHostControlModel()
        ThinClientUnattendedHostControlHost.getInstance().session.set(ThinClientUnattendedHostControlHost.ControlSession(model))
        val session = RemoteControlSession()
        model.session.set(session)
        session.textRenderingProperties.value?.fontMetrics?.size
      }
      // TEXT: the unattended host's label on the main toolbar, through the registered action
      "label" -> report {
        val action = instantiate<CustomComponentAction>(Plugins.actions.getValue("UnattendedHostMenuLabelAction"))
        (action.createCustomComponent(Presentation(rest[0]), "MainToolbar") as JComponent).preferredSize
      }
      // LOCATION: a panel the host draws at that location, shown by the client
      "lux" -> report { LuxFrontendPanel(Lifetime.Eternal, LxPanel(RdId(1), rest[0], LuxLayoutSource.Frontend)).adapter.isVisible }
      // WIDTH HEIGHT: the debug overlay of the areas of backend and Lux controls in a window of that size
      "areas" -> report {
        val image = BufferedImage(rest[0].toInt(), rest[1].toInt(), BufferedImage.TYPE_INT_ARGB)
        AreaPainter(JPanel(), image.createGraphics()).paint()
      }
      // the frontend's session starts: the registered session listeners serve the backend's SSH-agent requests
      "ssh" -> report {
        val listeners = Plugins.extensions["com.jetbrains.rdclient.clientSessionListener"].orEmpty()
          .map { instantiate<ClientSessionListener>(Plugins.implementationOf(it), scope) }
        val session = object : ClientAppSession {
          override val clientId = ClientId("frontend")
        }
        listeners.forEach { it.appSessionInitialized(Lifetime.Eternal, session) }
        session.getProtocol().sshAgentProxyModel.enabled.value
      }
      // PID EXECUTABLE: the dialog that asks whether that process may use the SSH agent
      "ssh-dialog" -> report {
        SshAuthRequestDialog(scope, AuthDialogState(), SshRequesterProcessInfo(rest[0].toLong(), rest[1], null, rest.drop(1).joinToString(" "))).show()
      }
      // PATH...: a Project View pane the backend shows with these files, created for its model as the client does
      "project-view" -> report {
        val model = RdProjectViewPaneModel("ProjectPane", 0, "Project", null, "ProjectViewPopupMenu", true)
        rest.forEachIndexed { id, path -> model.nodes[id] = RdProjectViewNode(id, null, path.substringAfterLast('/'), path) }
        ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(project, Lifetime.Eternal, model)).createComponent()
      }
      else -> println("usage: project-view PATH... | lru KEY=VALUE... | remote-cache NAME | logs | lang PLUGIN-ID | rpc | cef URL | transfer NAME SIZE | fonts | label TEXT | lux LOCATION | areas WIDTH HEIGHT | ssh | ssh-dialog PID EXECUTABLE")
    }
  }

  private val project get() = ProjectManager.getInstance().defaultProject

  /** Prints what [job] gives, or where it stops. */
  private suspend fun report(job: suspend () -> Any?) {
    try {
      println(job())
    }
    catch (e: Throwable) {
      var cause: Throwable = e
      while (cause.cause != null && cause !is ExceptionInInitializerError) cause = cause.cause!!
      println("stops: ${cause.javaClass.name}")  // the message may hold a hidden key
    }
  }
}
