package com.jetbrains.thinclient.R

import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** Follows the client's target while it stays [target]; once it moves elsewhere the collecting coroutine ends. */
internal class StateCollector(private val target: ClientState) : FlowCollector<ClientState> {
  override suspend fun emit(value: ClientState) {
    if (value != target) currentCoroutineContext().cancel()
  }
}
