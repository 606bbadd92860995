// Stand-in for the host: the user agreements the user accepted (none in the stand-in host) and their texts, per document.
package com.intellij.ide.gdpr

import java.util.concurrent.ConcurrentHashMap

object EndUserAgreement {
  private val accepted = ConcurrentHashMap<String, Version>()
  private val contents = ConcurrentHashMap<String, String>()

  @JvmStatic
  fun getAcceptedVersion(documentName: String): Version = accepted[documentName] ?: Version.UNKNOWN

  @JvmStatic
  fun updateContent(documentName: String, content: String) {
    contents[documentName] = content
  }
}
