// Stand-in for the host: runs the registered actions when the heap runs low (a tenured pool crosses 95% of its
// maximum after a collection), until they are stopped.
package com.intellij.openapi.util

import java.lang.management.ManagementFactory
import java.lang.management.MemoryType
import java.util.concurrent.CopyOnWriteArrayList
import javax.management.NotificationEmitter

class LowMemoryWatcher private constructor(private val runnable: Runnable) {
  fun stop() {
    watchers.remove(this)
  }

  companion object {
    private val watchers = CopyOnWriteArrayList<LowMemoryWatcher>()

    init {
      for (pool in ManagementFactory.getMemoryPoolMXBeans()) {
        if (pool.type == MemoryType.HEAP && pool.isCollectionUsageThresholdSupported && pool.usage.max > 0) {
          pool.collectionUsageThreshold = pool.usage.max / 100 * 95
        }
      }
      (ManagementFactory.getMemoryMXBean() as NotificationEmitter).addNotificationListener({ _, _ -> onLowMemorySignalReceived() }, null, null)
    }

    @JvmStatic
    fun register(runnable: Runnable): LowMemoryWatcher = LowMemoryWatcher(runnable).also { watchers.add(it) }

    /** The host's signal that memory runs low. */
    @JvmStatic
    fun onLowMemorySignalReceived() {
      watchers.forEach { it.runnable.run() }
    }
  }
}
