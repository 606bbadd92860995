/*
 * Checks, one service per test, that building or first touching each host-facing thin-client
 * service fails while its class is being initialized. JUnit's assertThrows passes only when the
 * block throws the expected type. Four tests expect ExceptionInInitializerError. The file-transfer
 * test expects MissingResourceException instead, since that job is built without error and fails
 * only when it looks up its first message.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.kernel.frontend.split.ClientCausalityRequestInterceptor
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.thinclient.actions.internal.LaunchTransferCoroutine
import com.jetbrains.thinclient.cef.FrontendCefResourceHandler
import com.jetbrains.thinclient.lang.RdLanguageSplitFrontendHelper
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.MissingResourceException

/** The thin client's services that the host calls stop where they need a hidden string. */
class ServicesTest {
  @Test
  fun `log collection stops at its hidden strings`() {
    assertThrows<ExceptionInInitializerError> { ThinClientLogProvider().getAdditionalLogFiles(null) }
  }

  @Test
  fun `language-split module report stops at its hidden strings`() {
    // Calling hashCode is just a way to touch the object, which forces its class to initialize.
    assertThrows<ExceptionInInitializerError> { RdLanguageSplitFrontendHelper.hashCode() }
  }

  @Test
  fun `causality metadata on RPC calls stops at the interceptor's hidden strings`() {
    assertThrows<ExceptionInInitializerError> { ClientCausalityRequestInterceptor.hashCode() }
  }

  @Test
  fun `JCEF resource proxy stops at its hidden strings`() {
    // This scheduler runs each queued action at once on the caller's thread and always reports
    // itself active, so the handler needs no real event loop.
    val scheduler = object : IScheduler {
      override fun queue(action: () -> Unit) = action()
      override val isActive = true
    }
    assertThrows<ExceptionInInitializerError> { FrontendCefResourceHandler(1, RdCefBrowser(), null, 1, scheduler) }
  }

  @Test
  fun `simulated file transfer stops at its first message, whose bundle key is hidden`() {
    // The transfer is built outside assertThrows, so building it must succeed and only invoking it
    // is expected to fail.
    val transfer = LaunchTransferCoroutine(true, ProjectManager.getInstance().defaultProject, ThinClientFileTransmission(),
                                           FileTransmissionRequest("target"), "file", 10)
    // runBlocking is needed because invoking the transfer suspends, and assertThrows takes a plain
    // block.
    assertThrows<MissingResourceException> { runBlocking { transfer() } }
  }
}
