/*
 * Pairs a processor with one lifetime definition so a later suspending resolve call can hand that
 * definition to the processor's R and return its result.
 */
package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.R.R.S.P
import com.intellij.platform.split.connection.R.R.S.S
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal class ConnectionLifetimeRequest(private val processor: P, private val lifetimeDefinition: LifetimeDefinition) {
  suspend fun resolve(): S = processor.R(lifetimeDefinition)
}
