/*
 * Expects the SSH-agent end point and its access dialog each to fail during class initialization
 * the first time they are constructed.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SshAgentProxyTest {
  /**
   * One scope on the default dispatcher is shared by both tests and is never cancelled here.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  @Test
  fun `SSH-agent forwarding stops at the end point's hidden strings`() {
    assertThrows<ExceptionInInitializerError> { SshAgentProxyEndPoint(scope) }
  }

  @Test
  fun `SSH-agent access dialog stops at its hidden strings`() {
    // The process info is made-up data: pid 42, a git binary path, null in the third slot, and a
    // command line.
    val process = SshRequesterProcessInfo(42, "/usr/bin/git", null, "git fetch")
    assertThrows<ExceptionInInitializerError> { SshAuthRequestDialog(scope, AuthDialogState(), process) }
  }
}
