package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendRemoteSettingsTest {
  @Test
  fun `the remote settings dialog of a controller stops where its host loads its hidden strings`() {
    val controller = ClientAppSessionImpl(ClientId("controller"), "controller", true)
    assertThrows<LinkageError> { BackendRemoteSettingsHost(LifetimeDefinition(), ProjectManager.getInstance().defaultProject, controller) }
  }
}
