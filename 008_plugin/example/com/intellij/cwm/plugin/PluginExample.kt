package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.statistics.CwmStatisticsPortForwardingListener
import com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedNotificationTracker
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import java.nio.file.Path

/** Example of 008_plugin: does the host's part of the plug-in's jobs and prints what they answer. */
object PluginExample {
  @JvmStatic
  fun main(args: Array<String>) {
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // DIR: the host opens the project in DIR and asks for its users and followers, its own user first
      "users" -> {
        val project = ProjectManager.getInstance().openProject(Path.of(rest[0]))
        println("users: " + runCatching { FollowMeManager.getInstance(project).users.values.map { it.name } }
          .getOrElse { "failed: $it, caused by ${it.cause}" })
      }
      // DIR: the host opens the project in DIR, which creates its tool-window notice for while guests follow
      "tool-window-notice" -> {
        val project = ProjectManager.getInstance().openProject(Path.of(rest[0]))
        println("notice: " + runCatching { project.getService(BackendToolwindowUnsupportedNotificationTracker::class.java) }
          .fold({ "created" }, { "failed: $it, caused by ${it.cause}" }))
      }
      // [classic] [FLAG]: the call group's visibility in the new UI (`classic`: the classic one) with the call control flag FLAG set
      "call-group" -> {
        System.setProperty("ide.experimental.ui", (rest.firstOrNull() != "classic").toString())
        rest.getOrNull(if (rest.firstOrNull() == "classic") 1 else 0)?.let { System.setProperty("cwm.telephony.control", it) }
        val event = AnActionEvent.createEvent(object : DataContext { override fun getData(dataId: String) = null }, Presentation(), "MainToolbar", ActionUiKind.TOOLBAR, null)
        ActionManager.getInstance().getAction("HostCodeWithMeCallMainGroup")!!.update(event)
        println("call group visible: ${event.presentation.isEnabledAndVisible}")
      }
      // [PORT...]: the balloon ids the plug-in gives usage statistics once the host forwarded PORTs to a client
      "balloon-ids" -> {
        val session = object : ClientAppSession { override val clientId = ClientId("guest-1") }
        val ports = rest.map { number ->
          object : ForwardedPort {
            override val configuration = object : PortConfiguration.TcpForwarding { override val type = TcpForwardingType.PER_CLIENT_DIRECT }
            override val targetPortNumber = number.toInt()
            override val counterpartPortNumber: Int? get() = null
            override val labels: Set<String> get() = emptySet()
            override val presentation = PortPresentation("port $number")
          }
        }
        ports.forEach { CwmStatisticsPortForwardingListener().portAdded(session, it) }
        println("balloon ids: " + ExtensionPointName<BalloonIdsHolder>("com.intellij.statistics.balloonIdsHolder").extensionList.flatMap { it.getBalloonIds() })
      }
      else -> println("usage: users DIR | tool-window-notice DIR | call-group [classic] [FLAG] | balloon-ids [PORT...]")
    }
  }
}
