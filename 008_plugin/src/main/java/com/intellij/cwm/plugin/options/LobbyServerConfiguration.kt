package com.intellij.cwm.plugin.options

import java.net.URL

/** Which lobby server the IDE's sessions go through: still loading, none, an enterprise server or a public one. */
sealed class LobbyServerConfiguration {
  object Loading : LobbyServerConfiguration()

  object Disabled : LobbyServerConfiguration()

  class Enterprise(val url: URL) : LobbyServerConfiguration()

  class Public(val url: LobbyUrl) : LobbyServerConfiguration()

  /** A public lobby's address; the user may change it where it is editable. */
  class LobbyUrl(val serverURL: URL, val isEditable: Boolean)
}
