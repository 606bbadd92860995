package com.intellij.ide.coroutine

import kotlinx.coroutines.CoroutineScope

/** Suspend block that runs the wrapped [Runnable] when invoked in a coroutine scope. */
internal class RunnableCoroutine(private val action: Runnable) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope): Unit = action.run()
}
