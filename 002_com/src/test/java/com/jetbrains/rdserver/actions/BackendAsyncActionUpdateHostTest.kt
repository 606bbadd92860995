package com.jetbrains.rdserver.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendAsyncActionUpdateHostTest {
  @Test
  fun `a client's action presentations stop where the update host's file loads its hidden strings`() = runBlocking {
    val session = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
    val converter = session.getService(BackendActionConverter::class.java)
    assertNotNull(converter)
    val menu = DefaultActionGroup().apply {
      addAll(object : AnAction() {
        override fun actionPerformed(e: AnActionEvent) {}
      }, Separator())
    }
    val update = SuspendingUpdateSession(DataManager.getInstance().getDataContext(null), "MainMenu")
    update.children(menu).forEach { update.presentationSuspend(it) }

    assertThrows<ExceptionInInitializerError> {
      runBlocking { dumpUpdateSessionCaches(update, session, converter, BackendActionConverter.Options(), menu) }
    }
    Unit
  }
}
