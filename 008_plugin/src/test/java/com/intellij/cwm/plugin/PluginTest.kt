package com.intellij.cwm.plugin

import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.statistics.CwmHostBalloonIdsHolder
import com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedNotificationTracker
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class PluginTest {
  private fun callGroupVisible(newUi: Boolean, controlFlag: String?): Boolean {
    System.setProperty("ide.experimental.ui", newUi.toString())
    if (controlFlag == null) System.clearProperty("cwm.telephony.control") else System.setProperty("cwm.telephony.control", controlFlag)
    val event = AnActionEvent.createEvent(object : DataContext { override fun getData(dataId: String) = null }, Presentation(), "MainToolbar", ActionUiKind.TOOLBAR, null)
    ActionManager.getInstance().getAction("HostCodeWithMeCallMainGroup")!!.update(event)
    return event.presentation.isEnabledAndVisible
  }

  @AfterEach
  fun clearProperties() {
    System.clearProperty("ide.experimental.ui")
    System.clearProperty("cwm.telephony.control")
  }

  // The call group shows in the new UI only; the call control flag turns that round.
  @Test
  fun callGroupIsVisibleInTheNewUiUnlessTheControlFlagIsSet() {
    assertTrue(callGroupVisible(newUi = true, controlFlag = null))
    assertFalse(callGroupVisible(newUi = false, controlFlag = null))
    assertFalse(callGroupVisible(newUi = true, controlFlag = "on"))
    assertTrue(callGroupVisible(newUi = false, controlFlag = "on"))
  }

  // The plug-in's balloon ids reach usage statistics through the registered holder: none, as the project names none.
  @Test
  fun balloonIdsHolderIsRegistered() {
    val holders = ExtensionPointName<BalloonIdsHolder>("com.intellij.statistics.balloonIdsHolder").extensionList
    assertEquals(listOf(emptyList<String>()), holders.filterIsInstance<CwmHostBalloonIdsHolder>().map { it.getBalloonIds() })
  }

  // The registry of users and followers and the tool-window notice (created when the project opens) stop when their
  // classes load (hidden strings), as does the mode of a tool window the notice asks for.
  @Test
  fun followerRegistryAndToolWindowNoticeStopAtTheirStringTables(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().openProject(dir)
    assertThrows<LinkageError> { FollowMeManager.getInstance(project) }
    assertThrows<LinkageError> { project.getService(BackendToolwindowUnsupportedNotificationTracker::class.java) }
    val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest-1"), "guest-1", false))
    assertThrows<LinkageError> { BackendToolWindowModeProvider.getBackendToolWindowMode("Project", session) }
  }
}
