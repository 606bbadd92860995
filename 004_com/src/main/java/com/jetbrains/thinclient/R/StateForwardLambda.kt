package com.jetbrains.thinclient.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Hands the observed state flow to the connection manager, which never returns normally.
internal fun stateForwardLambda(
    client: ThinClientConnectionManager,
    observableState: StateFlow<ClientState>
): suspend CoroutineScope.() -> Nothing = {
    client.collectState(observableState)
}
