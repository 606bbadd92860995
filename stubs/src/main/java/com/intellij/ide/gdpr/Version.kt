// Stand-in for the host: the version of a user agreement document (major.minor).
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  /** No version: no document was accepted. */
  val isUnknown: Boolean get() = major < 0

  override fun toString() = "$major.$minor"

  companion object {
    @JvmField
    val UNKNOWN = Version(-1, -1)
  }
}
