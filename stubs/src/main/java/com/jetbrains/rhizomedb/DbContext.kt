// Stand-in for the host's kernel: the database bound to this process (none unless one is bound).
package com.jetbrains.rhizomedb

import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.MutableStateFlow

object DbContext {
  class Db {
    val clock = MutableStateFlow(CompressedVectorClock(emptyMap()))
  }

  @Volatile
  var current: Db? = null

  @JvmStatic
  fun isBound(): Boolean = current != null
}
