/*
 * Builds a coroutine block that passes each state the flow delivers to a StateCollector wrapping
 * the target; StateFlow collection only ends by cancellation.
 */
package com.jetbrains.thinclient.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal fun stateCollectLambda(
    flow: StateFlow<ClientState>,
    target: ClientState
): suspend CoroutineScope.() -> Unit = {
    flow.collect(StateCollector(target))
}
