package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlinx.coroutines.runBlocking

class StartersTest {
  // The unattended host's starter unpacks its hidden strings when its class loads: the first use fails there
  // (ExceptionInInitializerError), every later one finds no class (NoClassDefFoundError); both are linkage errors.
  @Test
  fun `unattended host started on a port with a project stops where its class loads (hidden strings)`() {
    assertThrows<LinkageError> { findStarter("UnattendedHostStarter")!!.premain(listOf("UnattendedHostStarter", "-p", "0", "-l", "127.0.0.1")) }
  }

  @Test
  fun `a later launch handed to the running unattended host stops where its class loads (hidden strings)`() {
    val launch = CommandLineProcessor.processExternalCommandLine(listOf("UnattendedHostStarter", "-p", "0"), null)
    assertThrows<LinkageError> { runBlocking { launch.future.await() } }
  }

  @Test
  fun `universal starter stops at the hidden strings of the remote-dev bootstrap`() {
    val starter = findStarter("UnattendedHostUniversalStarter")!!
    val error = assertThrows<ExceptionInInitializerError> { starter.premain(listOf("UnattendedHostUniversalStarter", "-p", "0")) }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }

  @Test
  fun `dialog asked for on the command line stops where the dialog names load (hidden strings)`() {
    val starter = findStarter("ShowDialogStarter")!!
    assertTrue(starter.canProcessExternalCommandLine())
    val error = assertThrows<ExceptionInInitializerError> { runBlocking { starter.processExternalCommandLine(listOf("ShowDialogStarter", "settings"), null) } }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }
}
