package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendToolWindowTest {
  private val project = ProjectManager.getInstance().defaultProject
  private val guest = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest-1"), "guest-1", false))

  // A guest's own tool window: the project's manager makes it, and shows, activates and hides it for that guest alone,
  // in the state of its model; the licensing state is not established, so the window takes the degraded flow (no
  // title, no availability change). Its mode stops where the mode provider loads its hidden strings.
  @Test
  fun `a guest's tool window is shown, activated and hidden for that guest alone`() {
    val manager = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
    val model = BeToolWindow(BeLabel(false).apply { text.value = "Terminal" }, BeToolWindowPosition.Bottom, true, false)
    val lifetime = LifetimeDefinition()
    val toolWindow = manager.registerToolWindow("Terminal", guest, model, lifetime)
    ClientId.withClientId(guest.clientId) {
      assertEquals(listOf("Terminal"), manager.toolWindowIds.toList())
      toolWindow.activate(null, true, false)
      assertEquals(BeToolWindowState.Active, model.state.value)
      assertTrue(toolWindow.isActive)
      toolWindow.setAvailable(false)
      assertTrue(toolWindow.isAvailable)
      assertNull(toolWindow.title)
      toolWindow.hide(null)
      assertFalse(toolWindow.isVisible)
    }
    assertNull(manager.getToolWindow("Terminal"))
    lifetime.terminate()
    ClientId.withClientId(guest.clientId) { assertNull(manager.getToolWindow("Terminal")) }
    assertThrows<LinkageError> { BackendToolWindowModeProvider.getBackendToolWindowMode("Terminal", guest) }
  }
}
