/*
 * Adapts a connection and a lifetime definition into a suspending function of a coroutine scope
 * that returns connection.R(lifetimeDefinition).
 */
package com.intellij.cwm.connection.lobby.tasks

import com.intellij.platform.split.connection.R.R.S.P
import com.intellij.platform.split.connection.R.R.S.S
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope

internal class ConnectionSessionLambda(
    private val connection: P,
    private val lifetimeDefinition: LifetimeDefinition
) : suspend (CoroutineScope) -> S {
    /**
     * The scope is ignored, and every call passes the same stored definition.
     */
    override suspend fun invoke(
        scope: CoroutineScope
    ): S = connection.R(lifetimeDefinition)
}
