// Stand-in for the host: the application and its services; its event-thread work runs on the Swing event thread.
package com.intellij.openapi.application

import com.intellij.idea.Plugins
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlin.system.exitProcess

open class Application internal constructor() : ComponentManagerImpl(Plugins.applicationServices) {
  val messageBus = com.intellij.util.messages.MessageBus()

  /** Set when the application ends. */
  @Volatile
  var isDisposed: Boolean = false
    private set

  /** Headless when AWT is (`java.awt.headless`). */
  val isHeadlessEnvironment: Boolean get() = java.awt.GraphicsEnvironment.isHeadless()

  fun invokeAndWait(runnable: Runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run() else javax.swing.SwingUtilities.invokeAndWait(runnable)
  }

  fun invokeLater(runnable: Runnable) = javax.swing.SwingUtilities.invokeLater(runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState) = invokeLater(runnable)

  /** Ends the process (there is nothing to save or confirm in the stand-in, and no restart). */
  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean) {
    isDisposed = true
    exitProcess(0)
  }
}

object ApplicationManager {
  private val instance by lazy { Application() }

  @JvmStatic
  fun getApplication(): Application = instance
}
