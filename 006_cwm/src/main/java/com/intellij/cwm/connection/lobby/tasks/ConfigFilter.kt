package com.intellij.cwm.connection.lobby.tasks

import com.intellij.cwm.plugin.options.LobbyServerConfiguration

/** Lets through a lobby configuration once it is loaded. */
internal class ConfigFilter : suspend (LobbyServerConfiguration) -> Boolean {
  override suspend fun invoke(configuration: LobbyServerConfiguration): Boolean = configuration != LobbyServerConfiguration.Loading
}
