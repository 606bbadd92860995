package com.jetbrains.rdserver.ui

import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeWithMe.ClientId
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.ui.intentions.AltEnterMenu
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

// The menu's and the executor's classes fail to load (ExceptionInInitializerError, NoClassDefFoundError after that).
class IntentionsTest {
  private val project = ProjectManager.getInstance().defaultProject

  @Test
  fun `a guest's Alt+Enter menu stops where it loads its hidden strings`() {
    val session = RemoteProjectSessionImpl(project, RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest")))
    assertThrows<LinkageError> { AltEnterMenu(session, EditorImpl()).createModel(LifetimeDefinition(), CachedIntentions()) }
  }

  @Test
  fun `a guest's mod command stops where the registered executor loads its hidden strings`() {
    assertThrows<LinkageError> { service<ModCommandExecutor>().executeInBatch(ActionContext(project, 0), ModCopyToClipboard("text")) }
  }
}
