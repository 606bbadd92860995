package com.intellij.cwm.plugin.common

import com.intellij.openapi.util.registry.Registry

/** Whether pair programming is offered in this IDE: it is unless the registry key `cwm.enabled` turns it off. */
object CodeWithMeAvailabilityService {
  @JvmStatic
  fun isAvailable(): Boolean = Registry.`is`("cwm.enabled", true)
}
