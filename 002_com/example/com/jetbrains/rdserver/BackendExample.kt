package com.jetbrains.rdserver

import com.intellij.codeInsight.hints.declarative.impl.HintFormat
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.intellij.platform.split.connection.R.R.S.S
import com.intellij.platform.split.connection.R.R.T
import com.intellij.platform.split.connection.R.S.R.O
import com.intellij.platform.split.connection.R.v
import com.intellij.platform.split.connection.TransportType
import com.intellij.util.application
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.R.HandshakeState
import com.jetbrains.rdserver.connection.ClientInfo
import com.jetbrains.rdserver.connection.ConnectionPolicy
import com.jetbrains.rdserver.connection.DefaultProjectSessionListener
import com.jetbrains.rdserver.connection.SessionStartup
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree
import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.openapi.components.service
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModUpdateSystemOptions
import com.jetbrains.rdserver.ui.intentions.AltEnterMenu
import com.jetbrains.rdserver.ui.popup.RdBalloon
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.rd.ide.model.popupsUiModel
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.xdebugger.impl.XDebuggerSplitModeEnabler
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import com.jetbrains.rdserver.connection.CommandLineLookup
import com.jetbrains.rdserver.connection.IdleTimeoutTracker
import com.jetbrains.rdserver.daemon.inlays.needsFrontendUpdate
import com.jetbrains.rdserver.daemon.syntax.THighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler
import org.cef.callback.CefCallback
import com.jetbrains.rdserver.diagnostics.collectLogsBackend
import com.intellij.build.events.StartEvent
import com.jetbrains.rdserver.build.toProtocolModel
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rd.ide.model.ApplyFilterContext
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.filters.BackendConsoleFilterHost
import javax.swing.SwingUtilities
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshAgentIdentity
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rdserver.sshAgentProxy.SshAgentForwarder
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefPostData
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.undo.BackendUndoManager
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.jetbrains.rdserver.actions.BackendActionConverter
import com.jetbrains.rdserver.actions.dumpUpdateSessionCaches

/**
 * Example of 002_com, the backend: does the host's part of each job on the arguments (as the host, or the client
 * on the other end of the protocol, would) and prints what the backend answers.
 */
object BackendExample {
  @JvmStatic
  fun main(args: Array<String>) = runBlocking<Unit> {
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // alive|ended: whether a session whose connection lives, or has just ended, counts as idle
      "idle" -> {
        val connection = LifetimeDefinition()
        val tracker = IdleTimeoutTracker(connection)
        if (rest.firstOrNull() == "ended") connection.terminate()
        println("idle: " + tracker.isIdle())
      }
      // PID...: the command line of each process
      "cmdline" -> rest.forEach { pid ->
        println("$pid: " + runCatching { CommandLineLookup(pid.toInt()).commandLine() }.getOrElse { "failed: ${it.message}" })
      }
      // OLD NEW, each START-END:KEY,...: the highlighters to remove and to add when the markup goes from OLD to NEW
      "highlighters" -> {
        val (removed, added) = calculateDiff(RangeIterator(rest[0]), RangeIterator(rest[1]))
        println("remove: $removed\nadd: $added")
      }
      // OLD NEW, each TEXT,...: whether the client must hear of the new inlay hints
      "inlays" -> println("frontend update: " + needsFrontendUpdate(inlays(rest[0]), inlays(rest[1])))
      // MEGABYTES [remote]: the heap size saved through the registered memory settings service
      "memory" -> {
        System.setProperty("idea.remote.dev.host", (rest.getOrNull(1) == "remote").toString())
        service<EditMemorySettingsServiceImpl>().save(VMOptions.MemoryKind.HEAP, rest[0].toInt())
        listOf(VMOptions.getPlatformOptionsFile(), VMOptions.getUserOptionsFile()).filter(Files::exists).forEach { println("$it: " + Files.readAllLines(it)) }
      }
      // [remote]: whether the registered enabler turns the split debugger on
      "debugger" -> {
        System.setProperty("idea.remote.dev.host", (rest.firstOrNull() == "remote").toString())
        XDebuggerSplitModeEnabler.EP_NAME.extensionList.forEach { println("${it.javaClass.simpleName}: split mode " + it.useSplitDebuggerMode()) }
      }
      // direct|reverse:PORT:OTHER | global:PORT ...: forwards each port through the registered manager, then tells which
      // ports take each port number on the host's side and on the client's
      "ports" -> {
        val ports = rest.map { spec ->
          val (kind, number, other) = spec.split(':') + "0"
          val attributes = PerClientTcpForwardingAttributes(other.toInt())
          val configuration = when (kind) {
            "direct" -> PerClientTcpForwardingConfigurationImpl(attributes)
            "reverse" -> PerClientTcpReversedForwardingConfigurationImpl(attributes)
            else -> object : PortConfiguration.TcpForwarding { override val type = TcpForwardingType.GLOBAL }
          }
          ForwardedPortImpl.create(number.toInt(), emptySet(), configuration, PortPresentation(spec))
        }
        println("manager: " + runCatching { service<PortForwardingManager>().javaClass.simpleName }.getOrElse { "failed: $it" })
        val numbers = ports.flatMap { listOfNotNull(it.targetPortNumber, it.counterpartPortNumber) }.distinct()
        with(ForwardedPortsFilter) {
          numbers.forEach { n ->
            println("$n: host side ${ports.filterBackendForwardedPorts(n).map { it.presentation.name }}, client side ${ports.filterFrontendForwardedPorts(n).map { it.presentation.name }}")
          }
        }
      }
      // [limit=N] [password] [decline]: how the host answers a guest's handshake, then the handshake over a wire
      "handshake" -> {
        val policy = ConnectionPolicy(rest.firstOrNull { it.startsWith("limit=") }?.substringAfter('=')?.toInt() ?: 1,
                                      "password" in rest, true) { _, _ -> "decline" !in rest }
        val client = ClientInfo("guest", "guest-1")
        val wire = v(v.Channel("wire-1"))
        val state = CompletableFuture<HandshakeState>().also { policy.askForConfirmationIfNeeded(client.name, client, wire, it) }
        println("host: " + state.get())
        println("handshake: " + runCatching { policy.handshake(wire, client).get() }.getOrElse { "failed: $it" })
      }
      // tcp|quic: a traced connect over the transport, with its timeout
      "connect" -> {
        val policy = ConnectionPolicy(1, false, false) { _, _ -> true }
        val transport = TransportType.entries.first { it.getStringId() == rest.firstOrNull() }
        println("connect: " + runCatching {
          suspendCoroutineUninterceptedOrReturn<Any?> { policy.connect(Lifetime.Eternal, transport, { S { T { O() } } }, false, it) }
        }.fold({ "session opened" }, { "failed: $it" }))
      }
      // SOLUTION: the start of a guest's session in the default project on the solution
      "session" -> {
        val appSession = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val projectSession = RemoteProjectSessionImpl(ProjectManager.getInstance().defaultProject, appSession)
        println("session: " + runCatching {
          SessionStartup(appSession, PerClientProtocolExtListenerManager(), projectSession, Solution(rest[0]), RemoteClientSessionListener(), LifetimeDefinition()).start(this)
        }.fold({ "started" }, { "failed: $it" }))
      }
      // [ended]: the default project as the host creates it, while a guest's connection lives (or after it ended)
      "default-project" -> {
        val appSession = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val connection = LifetimeDefinition()
        application.messageBus.connect().subscribe(DefaultProjectListener.TOPIC, DefaultProjectSessionListener(appSession, connection))
        if (rest.firstOrNull() == "ended") connection.terminate()
        ProjectManager.getInstance().defaultProject
        println("guest's project sessions: " + appSession.projectSessions)
      }
      // [NAME]: hosts a panel in a window shown to the controller through Lux; then loads the window's paint watchdog
      "lux" -> {
        val panel = javax.swing.JPanel().apply { name = rest.firstOrNull() }
        println("window: " + runCatching { LuxHostService.getInstance().luxifyComponent(LifetimeDefinition(), panel) }.getOrElse { "failed: $it" })
        println("watchdog: " + runCatching { Class.forName(LuxFlushAwareAlarm::class.java.name).simpleName }.getOrElse { "failed: $it" })
        println("native control binders: " + runCatching { com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder.EP_NAME.extensionList }.getOrElse { "failed: $it" })
      }
      // the settings dialog of the controlling client, as the host makes it for the client's session
      "settings" -> {
        val controller = com.intellij.openapi.client.ClientAppSessionImpl(ClientId("controller"), "controller", true)
        println("settings host: " + runCatching {
          com.jetbrains.rdserver.options.BackendRemoteSettingsHost(LifetimeDefinition(), ProjectManager.getInstance().defaultProject, controller).bind()
          "bound"
        }.getOrElse { "failed: $it" })
      }
      // URL [BODY]: a browser's request for URL (posting BODY) served by the backend's default resource handler
      "cef" -> println("response: " + runCatching {
        val handler = BackendDefaultCefResourceHandler()
        val request = CefRequest(rest[0], if (rest.size > 1) "POST" else "GET", emptyMap(), rest.getOrNull(1)?.let { CefPostData(it.toByteArray()) })
        val callback = object : CefCallback { override fun Continue() {}; override fun cancel() {} }
        check(handler.processRequest(request, callback)) { "not served" }
        val response = CefResponse()
        val length = IntRef()
        handler.getResponseHeaders(response, length, StringRef())
        "${response.status} ${response.mimeType}, ${length.get()} bytes"
      }.getOrElse { "failed: $it" })
      // COMMENT...: a client's agent holding a key per COMMENT, forwarded on a Unix socket of this machine; an ssh client
      // asks it for its identities
      "ssh" -> println("identities: " + runCatching {
        val agent = object : SshAgentConnection {
          override fun requestIdentities(arg: RequestIdentitiesArg) = rest.map { SshAgentIdentity(it.reversed().toByteArray(), it.toByteArray()) }
          override fun sign(arg: SignRequestArg) = FailureSignRequestResult()
        }
        val forwarder = SshAgentForwarder(LifetimeDefinition(), agent, null).apply { start() }
        SocketChannel.open(UnixDomainSocketAddress.of(forwarder.ipcKey)).use { channel ->
          val output = DataOutputStream(Channels.newOutputStream(channel))
          output.writeInt(1); output.writeByte(SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value.toInt()); output.flush()
          val input = DataInputStream(Channels.newInputStream(channel))
          input.readInt(); input.readByte()
          List(input.readInt()) { input.readNBytes(input.readInt()); String(input.readNBytes(input.readInt())) }
        }.also { forwarder.close() }
      }.getOrElse { "failed: $it" })
      // VALUE...: each value in a UI DSL list row, rendered through the registered renderer provider for the host's
      // own user and for a guest
      "list-row" -> for (client in listOf(ClientId.localId, ClientId("guest-1"))) {
        val renderer = ClientId.withClientId(client) { service<DefaultUiDslRendererProvider>().getLcrRenderer<String> { it.text("${it.index}: ${it.value}") } }
        rest.forEachIndexed { index, value ->
          val component = renderer.getListCellRendererComponent(javax.swing.JList(), value, index, false, false)
          println("${client.value}: ${component.javaClass.simpleName} " + ((component as? javax.swing.JLabel)?.text
                                                                         ?: (component as java.awt.Container).components.map { (it as javax.swing.JLabel).text }))
        }
      }
      // Console|StackTrace|All TEXT: the highlighters and links the registered console filters find in a client's text
      "filters" -> {
        val projectSession = RemoteProjectSessionImpl(ProjectManager.getInstance().defaultProject, RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest")))
        val solution = Solution("demo").also { projectSession.solution = it }
        projectSession.getService(BackendConsoleFilterHost::class.java)
        SwingUtilities.invokeAndWait {}
        val text = rest[1].replace("\\n", "\n")
        solution.filterProviderModel.applyFilter.startSuspending(ApplyFilterContext(text, FilterKind.valueOf(rest[0]))).forEach {
          println("${it.start}-${it.end} ${text.substring(it.start, it.end)}: $it")
        }
      }
      // PRODUCT-CODE: a guest's account asked for through the host: its client has no account on this machine, so it
      // refuses to log in and to list or issue licences
      "account" -> {
        val protocol = Protocol("guest")
        with(protocol.jbaInfoModel) {
          performLogin.set { _, params -> RdTask.fromResult(LoginResultModel(null, "no account on this machine (${params.loginMode})")) }
          val refused = { _: Lifetime, _: Any -> RdTask.fromResult(LicenseListResultModel(null, "refused: no account on this machine")) }
          getAvailableLicenses.set(refused)
          issueTrialLicense.set(refused)
        }
        val host = BackendJbaInfoModelHost.getInstance(RemoteAppSessionImpl(ClientId("guest-1"), "guest", protocol))
        println("user: " + host.userData.value)
        println("login: " + (host.performLogin(JBAccountInfoService.LoginMode.AUTO, null) as? JBAccountInfoService.LoginResult.LoginFailed)?.errorMessage)
        println("licences: " + (host.getAvailableLicenses(rest[0]) as? JBAccountInfoService.LicenseListResult.LoadFailed)?.errorMessage)
        println("trial: " + (host.issueTrialLicense(rest[0], emptyList()) as? JBAccountInfoService.LicenseListResult.LoadFailed)?.errorMessage)
      }
      // MESSAGE: a build's step starting with the message, turned into the model its client gets
      "build" -> println("model: " + runCatching {
        val event = object : StartEvent {
          override val id = "step-1"
          override val parentId = null
          override val eventTime = System.currentTimeMillis()
          override val message = rest[0]
        }
        event.toProtocolModel(ProjectManager.getInstance().defaultProject, "build-1").let { "${it.javaClass.simpleName} ${it.id}: ${it.message}" }
      }.getOrElse { "failed: $it" })
      // [clients]: the host's logs collected into an archive (with the connected clients' logs)
      "logs" -> println("archive: " + runCatching { collectLogsBackend(null, rest.firstOrNull() == "clients") }.getOrElse { "failed: $it" })
      // combo|new-item ITEM...: a combo box of the items, or a new-item popup offering them, converted for a guest
      "convert" -> {
        val component = if (rest.firstOrNull() == "combo") javax.swing.JComboBox(rest.drop(1).toTypedArray()) else NewItemSimplePopupPanel(rest.drop(1))
        val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        println("control: " + runCatching { component.toBeModel(TrackOptions(session), LifetimeDefinition()) }.getOrElse { "failed: $it" })
        println("label text: " + runCatching {
          with(com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil) {
            com.jetbrains.ide.model.uiautomation.BeLabel(false).apply { setTextFrom(rest.getOrElse(1) { "" }) }.text.value
          }
        }.getOrElse { "failed: $it" })
      }
      // TITLE ITEM... [choose=N]: a guest's list popup of the items, as its client gets it; the client chooses item N
      "popup" -> {
        val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val items = rest.drop(1).filterNot { it.startsWith("choose=") }
        val popup = BackendBePopupChooserBuilder(session, javax.swing.JList(items.toTypedArray())).apply {
          setTitle(rest[0])
          setItemChosenCallback(com.intellij.util.Consumer<String> { println("chosen: $it") })
        }.createPopup()
        popup.showInFocusCenter()
        val model = session.protocol.popupsUiModel.bePopups.values.single()
        println("client shows: ${model.title} ${(model.content as BeTreeGrid).fakeRoot.children.map { it.text.value }}")
        rest.firstOrNull { it.startsWith("choose=") }?.let { model.chosen.fire(listOf(it.substringAfter('=').toInt())) }
        println("popup visible: ${popup.isVisible}")
      }
      // TEXT: a balloon of the text shown to a guest; stops where the balloon loads its hidden strings
      "balloon" -> {
        val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        println("balloon: " + runCatching {
          RdBalloon(session, RdBalloonSettings(javax.swing.JLabel(rest.firstOrNull()))).showInCenterOf(javax.swing.JPanel())
          session.protocol.popupsUiModel.beBalloons.values
        }.getOrElse { "failed: $it" })
      }
      // TEXT...: the Alt+Enter menu of a guest's editor offering an intention per text; stops where the menu loads its
      // hidden strings
      "alt-enter" -> {
        val appSession = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val intentions = com.intellij.codeInsight.intention.impl.CachedIntentions()
        rest.forEach { text ->
          intentions.intentions += com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching(object : com.intellij.codeInsight.intention.IntentionAction {
            override val text = text
            override fun invoke(project: com.intellij.openapi.project.Project, editor: com.intellij.openapi.editor.Editor?, file: com.intellij.psi.PsiFile?) = println("invoked: $text")
          })
        }
        println("menu: " + runCatching {
          val menu = AltEnterMenu(RemoteProjectSessionImpl(ProjectManager.getInstance().defaultProject, appSession), com.intellij.openapi.editor.impl.EditorImpl())
          menu.createModel(LifetimeDefinition(), intentions).items.value.items.map { it.text.text }
        }.getOrElse { "failed: $it" })
      }
      // [composite] [options]: a guest's mod command (a clipboard copy, or one that changes the system's options) through
      // the registered executor; stops where the executor loads its hidden strings
      "mod-command" -> ClientId.withClientId(ClientId("guest-1")) {
        val command = if ("options" in rest) ModUpdateSystemOptions(emptyMap()) else ModCopyToClipboard("text")
        println("result: " + runCatching {
          service<ModCommandExecutor>().executeInBatch(ActionContext(ProjectManager.getInstance().defaultProject, 0),
                                                       if ("composite" in rest) ModCompositeCommand(listOf(command)) else command)
        }.getOrElse { "failed: $it" })
      }
      // [redo] [NAME]: a guest's undo (or redo) request in the project, then a command NAME run on the host, which the
      // guest's client would mirror; both stop where the project's undo manager loads its hidden strings
      // ID: a guest's own tool window ID, made by the project's tool-window manager, activated and hidden for the guest,
      // then its mode for the guest
      "tool-window" -> {
        val project = ProjectManager.getInstance().defaultProject
        val guest = com.intellij.openapi.client.ClientProjectSessionImpl(project, com.intellij.openapi.client.ClientAppSessionImpl(ClientId("guest-1"), "guest-1", false))
        val manager = com.intellij.openapi.wm.ToolWindowManager.getInstance(project) as com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
        val model = com.jetbrains.ide.model.uiautomation.BeToolWindow(com.jetbrains.ide.model.uiautomation.BeLabel(false).apply { text.value = rest[0] },
          com.jetbrains.ide.model.uiautomation.BeToolWindowPosition.Bottom, true, false)
        val toolWindow = manager.registerToolWindow(rest[0], guest, model, LifetimeDefinition())
        ClientId.withClientId(guest.clientId) {
          println("guest's tool windows: ${manager.toolWindowIds.toList()}; anchor ${toolWindow.anchor}, stripe title ${toolWindow.stripeTitle}")
          toolWindow.activate(null, true, false)
          println("activated: state ${model.state.value}, active ${toolWindow.isActive}, title ${toolWindow.title}")
          toolWindow.hide(null)
          println("hidden: state ${model.state.value}, visible ${toolWindow.isVisible}")
        }
        println("host's tool windows: ${manager.toolWindowIds.toList()}")
        println("mode: " + runCatching { com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider.getBackendToolWindowMode(rest[0], guest) }
          .getOrElse { "failed: $it" })
      }
      "undo" -> {
        val appSession = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val project = ProjectManager.getInstance().defaultProject
        val changes = ChangeScope()
        println("request: " + runCatching {
          val request = RdUndoRedoRequest(rest.firstOrNull() != "redo", null, emptyList(), listOf(0), listOf(0))
          (UndoManager.getInstance(project) as BackendUndoManager).handleFrontendRequest(RequestExecutionContext(appSession), changes, request)
          changes.changes
        }.getOrElse { "failed: $it" })
        println("command: " + runCatching {
          CommandProcessor.getInstance().executeCommand(project, {}, rest.lastOrNull { it != "redo" } ?: "Typing", null)
          "run"
        }.getOrElse { "failed: $it" })
      }
      // TEXT...: a guest's menu of actions with these texts (`-`: a separator), updated by the host, then its
      // presentations and groups as the guest's client gets them; stops where the update host's file loads its hidden strings
      "actions" -> {
        val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
        val menu = DefaultActionGroup().apply {
          addAll(*rest.map { text ->
            if (text == "-") Separator() else object : AnAction() {
              init { templatePresentation.text = text }
              override fun actionPerformed(e: AnActionEvent) {}
            }
          }.toTypedArray())
        }
        val update = SuspendingUpdateSession(DataManager.getInstance().getDataContext(null), "MainMenu")
        println("updated: " + update.children(menu).map { if (it is Separator) "-" else update.presentationSuspend(it).text })
        println("models: " + runCatching {
          dumpUpdateSessionCaches(update, session, session.getService(BackendActionConverter::class.java), BackendActionConverter.Options(), menu)
        }.getOrElse { "failed: $it" })
      }
      else -> println("usage: idle alive|ended | cmdline PID... | highlighters OLD NEW | inlays OLD NEW | memory MB [remote] | debugger [remote] | ports KIND:PORT[:OTHER]... | handshake [limit=N] [password] [decline] | connect tcp|quic | session SOLUTION | default-project [ended] | lux [NAME] | cef URL [BODY] | ssh COMMENT... | list-row VALUE... | filters KIND TEXT | account PRODUCT-CODE | build MESSAGE | logs [clients] | undo [redo] [NAME] | actions TEXT...")
    }
  }

  private fun inlays(texts: String) = texts.split(',').map { InlayData(TinyTree<Any?>(0, it), it, HintFormat(12), false) }

  /** The highlighters of a markup model, given as START-END:KEY,... in the order of their ranges. */
  private class RangeIterator(ranges: String) : THighlighterIterator<String> {
    private val items = ranges.split(',').filter { it.isNotEmpty() }
    private var index = 0
    override val current get() = items[index]
    private fun bounds() = current.substringBefore(':').split('-').map { it.toInt() }
    override fun atEnd() = index >= items.size
    override fun getStart() = bounds()[0]
    override fun getEnd() = bounds()[1]
    override fun getTextAttributesKeys() = arrayOf(TextAttributesKey.createTextAttributesKey(current.substringAfter(':')))
    override fun advance() { index++ }
    override fun dispose() {}
  }
}
