// Stand-in for the host: how the IDE was started; a remote-development host when `idea.remote.dev.host` is true.
package com.intellij.idea

object AppMode {
  @JvmStatic
  fun isRemoteDevHost(): Boolean = java.lang.Boolean.getBoolean("idea.remote.dev.host")
}
