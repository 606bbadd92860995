// Stand-in for the host: runs requests on the event thread after a delay, until its parent is disposed of.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Timer

open class Alarm(parentDisposable: Disposable) : Disposable {
  private val timers = CopyOnWriteArrayList<Timer>()

  @Volatile
  var isDisposed: Boolean = false
    private set

  init {
    Disposer.register(parentDisposable, this)
  }

  fun addRequest(request: Runnable, delayMillis: Int) {
    addRequest({ request.run() }, delayMillis, ModalityState.any())
  }

  fun addRequest(request: () -> Unit, delayMillis: Int, modalityState: ModalityState) {
    if (isDisposed) return
    val timer = Timer(delayMillis, null)
    timer.addActionListener {
      timers.remove(timer)
      if (!isDisposed) request()
    }
    timer.isRepeats = false
    timers.add(timer)
    timer.start()
  }

  override fun dispose() {
    isDisposed = true
    timers.forEach(Timer::stop)
    timers.clear()
  }
}
