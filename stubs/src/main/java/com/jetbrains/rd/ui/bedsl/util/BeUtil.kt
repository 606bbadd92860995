// Stand-in for the host's rd UI DSL: sizes the client scales itself (this host's scale is 1).
package com.jetbrains.rd.ui.bedsl.util

class BeUtil {
  companion object {
    fun Int.descale(): Int = this
  }
}
