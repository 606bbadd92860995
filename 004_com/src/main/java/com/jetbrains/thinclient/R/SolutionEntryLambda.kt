/*
 * Wraps one map entry in a coroutine block that registers its solution in the registry under the
 * entry's key.
 */
package com.jetbrains.thinclient.R

import com.jetbrains.rd.ide.model.Solution
import kotlinx.coroutines.CoroutineScope

internal fun solutionEntryLambda(
    registry: SolutionRegistry,
    entry: Map.Entry<Int, Solution>
): suspend CoroutineScope.() -> Unit = {
    registry.registerSolution(entry.key, entry.value)
}
