package com.intellij.platform.split.connection.R.R.S

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** What a connection is made from: connects while the lifetime lives and gives the acceptor of its session. */
fun interface P {
  suspend fun R(lifetime: LifetimeDefinition): S
}
