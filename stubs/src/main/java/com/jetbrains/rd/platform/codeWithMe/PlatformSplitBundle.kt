// Stand-in for the host's rd platform: its texts. They are not part of this build: a text is its key.
package com.jetbrains.rd.platform.codeWithMe

object PlatformSplitBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
