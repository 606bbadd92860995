/*
 * Asserts that both port-forwarding tab classes fail while being initialized, each with a
 * StringIndexOutOfBoundsException as the cause.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding

import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PortForwardingTabTest {
  @Test
  fun `tab model stops where its hidden strings load`() {
    // The JVM wraps an exception thrown by a static initializer in ExceptionInInitializerError and
    // keeps the original as its cause.
    val error = assertThrows<ExceptionInInitializerError> { PortForwardingTabState() }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }

  @Test
  fun `tab updater stops where its hidden strings load`() {
    val error = assertThrows<ExceptionInInitializerError> {
      // Class.forName initializes the class, so its static initializer runs without any instance
      // being built.
      Class.forName("com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabStateUpdater")
    }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }
}
