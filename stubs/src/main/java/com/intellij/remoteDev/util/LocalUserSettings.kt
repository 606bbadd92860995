// Stand-in for the host: the local user's settings for remote development, kept for the process.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  var userName: String = System.getProperty("user.name")
    private set

  @JvmStatic
  fun setUserName(name: String) {
    userName = name
  }
}
