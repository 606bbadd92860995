// Stand-in for the host: the outcome of an action that may finish later: done or rejected.
package com.intellij.openapi.util

class ActionCallback {
  @Volatile
  var isDone: Boolean = false
    private set

  @Volatile
  var isRejected: Boolean = false
    private set

  fun setDone(): ActionCallback = apply { isDone = true }

  fun setRejected(): ActionCallback = apply { isRejected = true }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().setDone()

    @JvmField
    val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}
