/*
 * These tests pin down how far certificate code gets. The chain validator throws
 * ArrayIndexOutOfBoundsException with and without an intermediate certificate. InviteLink fails in
 * its static initializer on first use, and with NoClassDefFoundError after that.
 */
package com.jetbrains.codeWithMe.certificate

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CertificateTest {
  private val certificate = "-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----\n".toByteArray()

  @Test
  fun `certificate chain validation stops at its hidden strings and validates nothing`() {
    val validator = CertificateChainValidator(listOf(certificate))
    assertThrows<ArrayIndexOutOfBoundsException> { validator.validate(certificate, emptyList(), true) }
    assertThrows<ArrayIndexOutOfBoundsException> { validator.validate(certificate, listOf(certificate), false) }
  }

  @Test
  fun `invite links stop when their class loads`() {
    assertThrows<ExceptionInInitializerError> { InviteLink("key:message:signature:certificate") }
    // Relies on the line above: that failed initialisation leaves the class unusable, so this call
    // gets NoClassDefFoundError.
    assertThrows<NoClassDefFoundError> { InviteLink.fromFirstMatch("key:message:signature:certificate", listOf("client")) }
  }
}
