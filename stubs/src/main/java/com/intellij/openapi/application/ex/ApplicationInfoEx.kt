// Stand-in for the host: the product's build information as the IDE's own code reads it.
package com.intellij.openapi.application.ex

import java.util.Calendar

abstract class ApplicationInfoEx {
  abstract fun isEAP(): Boolean

  abstract fun getMajorReleaseBuildDate(): Calendar

  /** The stand-in host offers no subscription form. */
  open fun getSubscriptionFormId(): String? = null

  open fun areSubscriptionTipsAvailable(): Boolean = false
}
