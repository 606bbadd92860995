/*
 * Builds a suspending function that returns the first lobby configuration from the settings'
 * currentConfig flow that passes ConfigFilter.
 */
package com.intellij.cwm.connection.lobby.tasks

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class LobbyConfigLambda(
    private val settings: CodeWithMeSystemSettings
) : suspend (CoroutineScope) -> LobbyServerConfiguration {
    /**
     * Suspends until a matching value is emitted; the scope is unused, and a flow that ends
     * without a match makes first throw NoSuchElementException.
     */
    override suspend fun invoke(
        scope: CoroutineScope
    ): LobbyServerConfiguration = settings.currentConfig.first(ConfigFilter())
}
