package com.jetbrains.rdserver.actions

/**
 * The state the licensing code establishes for the backend's actions, undo and Lux windows. Nothing establishes it on
 * this host, so the state is not valid and the control flag is not set.
 */
object ActionTimestamp {
  @JvmStatic
  fun isStateValid(): Boolean = false

  @JvmStatic
  fun hasControlFlag(): Boolean = false
}
