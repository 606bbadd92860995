/*
 * Finds two unattended-host starters by id and pins down that each fails with an
 * ExceptionInInitializerError caused by StringIndexOutOfBoundsException. The first fails in
 * premain and the second in processExternalCommandLine.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.findStarter
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlinx.coroutines.runBlocking

class StartersTest {
  @Test
  fun `universal starter stops at the hidden strings of the remote-dev bootstrap`() {
    val starter = findStarter("UnattendedHostUniversalStarter")!!
    // Port 0 is passed as "-p 0"; the failure comes from a class initialised during premain.
    val error = assertThrows<ExceptionInInitializerError> { starter.premain(listOf("UnattendedHostUniversalStarter", "-p", "0")) }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }

  @Test
  fun `dialog asked for on the command line stops where the dialog names load (hidden strings)`() {
    val starter = findStarter("ShowDialogStarter")!!
    // The dialog starter accepts later command lines, which is what lets
    // processExternalCommandLine be called on it.
    assertTrue(starter.canProcessExternalCommandLine())
    // runBlocking because processExternalCommandLine suspends; "settings" sits at index 1, where
    // the starter reads the dialog name.
    val error = assertThrows<ExceptionInInitializerError> { runBlocking { starter.processExternalCommandLine(listOf("ShowDialogStarter", "settings"), null) } }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }
}
