// Stand-in for the host: a queue that runs its updates after a quiet span, an update eating the queued ones it can.
package com.intellij.util.ui.update

import java.awt.Component
import javax.swing.JComponent
import javax.swing.Timer

abstract class Update(val identity: Any) : Runnable {
  open fun canEat(update: Update): Boolean = false
}

class MergingUpdateQueue(val name: String, mergingTimeSpan: Int, isActive: Boolean, modalityStateComponent: JComponent?) {
  private val pending = ArrayList<Update>()
  private val timer = Timer(mergingTimeSpan) { flush() }.apply { isRepeats = false }

  fun setMergingTimeSpan(timeSpan: Int) {
    timer.initialDelay = timeSpan
  }

  fun queue(update: Update) {
    synchronized(pending) {
      pending.removeAll { update.canEat(it) }
      pending.add(update)
    }
    timer.restart()
  }

  private fun flush() = synchronized(pending) { pending.toList().also { pending.clear() } }.forEach { it.run() }

  companion object {
    @JvmField
    val ANY_COMPONENT: JComponent = object : JComponent() {}
  }
}
