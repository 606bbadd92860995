package com.jetbrains.rdserver.toolWindow

/**
 * The state the licensing code establishes for the backend's tool windows. Nothing establishes it on this host, so the
 * tool windows take the degraded flow: not the regular one, the alternate one.
 */
object BackendToolWindowHost {
  @JvmStatic
  fun R(): Boolean = false

  @JvmStatic
  fun k(): Boolean = true

  @JvmStatic
  fun isRegularFlow(): Boolean = false

  @JvmStatic
  fun isAlternateFlow(): Boolean = true
}
