/*
 * Tests the unattended host. Setting a remote control session on the control model must lead to a
 * report whose class fails to initialize. Creating the toolbar label's component must fail the
 * same way.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.UnattendedHostControlModel
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class UnattendedHostTest {
  @Test
  fun `a remote control session starts the font-metrics report, which stops at its hidden strings`() {
    val model = UnattendedHostControlModel()
    // The control session wraps this model and is put on the service before the model's own
    // session is set below.
    ThinClientUnattendedHostControlHost.getInstance().session.set(ThinClientUnattendedHostControlHost.ControlSession(model))
    val error = assertThrows<Throwable> { model.session.set(RemoteControlSession()) }
    // The initializer error may arrive wrapped in other exceptions, so the cause chain is walked
    // and a match at any depth passes.
    assertTrue(generateSequence(error) { it.cause }.any { it is ExceptionInInitializerError })
  }

  @Test
  fun `toolbar label of the unattended host stops at its hidden strings`() {
    assertThrows<ExceptionInInitializerError> { UnattendedHostMenuLabelAction().createCustomComponent(Presentation("host"), "MainToolbar") }
  }
}
