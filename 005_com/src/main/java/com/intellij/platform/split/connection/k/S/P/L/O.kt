package com.intellij.platform.split.connection.k.S.P.L

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The timeouts of a connection. */
class O {
  /** How long a connect may take. */
  fun k(): Duration = 30.seconds
}
