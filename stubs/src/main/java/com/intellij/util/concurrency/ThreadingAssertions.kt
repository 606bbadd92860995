// Stand-in for the host: thread assertions; the event dispatch thread is Swing's.
package com.intellij.util.concurrency

import javax.swing.SwingUtilities

object ThreadingAssertions {
  @JvmStatic
  fun assertEventDispatchThread() = check(SwingUtilities.isEventDispatchThread()) { "Access is allowed from the event dispatch thread only" }
}
