package com.intellij.cwm.plugin.telephony

import com.intellij.openapi.util.registry.Registry

/** The host's calls: the flag that moves the call actions to the other UI, the registry key `cwm.telephony.control` where set. */
object BackendTelephonyManager {
  private const val CONTROL_KEY = "cwm.telephony.control"

  @JvmStatic
  fun controlFlag(): Any? = Registry.get(CONTROL_KEY).asString()
}
