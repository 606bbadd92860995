package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URL

/** The lobby server the IDE uses: loaded in the service's scope from the stored lobby address, else the default. */
@Service
class CodeWithMeSystemSettings(scope: CoroutineScope) {
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Loading)

  val currentConfig: Flow<LobbyServerConfiguration> = config

  init {
    scope.launch {
      val stored = PropertiesComponent.getInstance().getValue(LOBBY_URL_KEY)
      // An address the user stored meanwhile is kept
      config.compareAndSet(LobbyServerConfiguration.Loading,
                           LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(stored?.let(::URL) ?: DEFAULT_LOBBY_URL, true)))
    }
  }

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_KEY, url.toString())
    config.value = LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(url, true))
  }

  companion object {
    private const val LOBBY_URL_KEY = "cwm.lobby.url"

    /** The lobby of this machine unless the system property `cwm.lobby.url` names another. */
    @JvmField
    val DEFAULT_LOBBY_URL: URL = URL(System.getProperty(LOBBY_URL_KEY, "http://localhost/"))
  }
}
