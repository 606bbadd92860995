// Stand-in for the host: the status bar's progress panel, whose stand-in balloons carry this client property.
package com.intellij.openapi.wm.impl.status

object InfoAndProgressPanel {
  @JvmField
  val FAKE_BALLOON = Any()
}
