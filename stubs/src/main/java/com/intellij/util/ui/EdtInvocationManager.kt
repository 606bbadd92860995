// Stand-in for the host: runs work on the event thread (the Swing event thread) and waits for it.
package com.intellij.util.ui

import javax.swing.SwingUtilities

object EdtInvocationManager {
  @JvmStatic
  fun invokeAndWaitIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeAndWait(runnable)
  }
}
