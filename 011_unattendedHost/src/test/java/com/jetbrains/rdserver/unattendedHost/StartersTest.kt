package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.findStarter
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class StartersTest {
  @Test
  fun `universal starter stops at the hidden strings of the remote-dev bootstrap`() {
    val starter = findStarter("UnattendedHostUniversalStarter")!!
    val error = assertThrows<ExceptionInInitializerError> { starter.premain(listOf("UnattendedHostUniversalStarter", "-p", "0")) }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }
}
