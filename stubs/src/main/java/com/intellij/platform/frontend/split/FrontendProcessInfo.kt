// Stand-in for the host: whether this frontend controls an unattended host (system property `idea.frontend.controller`).
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  val isController: Boolean get() = java.lang.Boolean.getBoolean("idea.frontend.controller")
}
