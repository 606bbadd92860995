// Stand-in for the host: the version of a user agreement document (major.minor).
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  override fun toString() = "$major.$minor"
}
