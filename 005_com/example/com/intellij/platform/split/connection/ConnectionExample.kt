package com.intellij.platform.split.connection

import com.jetbrains.codeWithMe.certificate.CertificateChainValidator
import com.jetbrains.codeWithMe.certificate.InviteLink
import java.io.File

/**
 * Example of 005_com: does the host's part of the jobs that the host calls through the part's API on the arguments,
 * and prints what the part answers.
 */
object ConnectionExample {
  @JvmStatic
  fun main(args: Array<String>) {
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // CERTIFICATE TRUSTED...: validates a certificate file against trusted certificate files
      "cert" -> println(runCatching {
        CertificateChainValidator(rest.drop(1).map { File(it).readBytes() }).validate(File(rest[0]).readBytes(), emptyList(), true)
      }.fold({ "valid: ${it.certificate.subjectX500Principal}" }, { "refused: $it" }))
      // LINK: parses and verifies an invite link
      "invite" -> println(runCatching { InviteLink(rest[0]) }.fold({ "invite for ${it.host}" }, { "refused: $it" }))
      else -> println("usage: cert CERTIFICATE TRUSTED... | invite LINK")
    }
  }
}
