package com.jetbrains.rdserver

import com.intellij.remoteDev.util.LocalUserSettings

/** The settings of the host's own user, as the guests see them. */
object BackendUserSettings {
  val hostUserName: String get() = LocalUserSettings.userName
}
