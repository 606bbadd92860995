// Stand-in for the host: usage statistics of the IDE's life, written to the log.
package com.intellij.featureStatistics.fusCollectors

import com.intellij.openapi.diagnostic.Logger

object LifecycleUsageTriggerCollector {
  @JvmStatic
  fun onIdeStart() = Logger.getInstance(LifecycleUsageTriggerCollector::class.java).info("ide.start")
}
