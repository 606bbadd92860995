// Stand-in for the host: hears the application's life; plugin.xml registers listeners under this topic, and code
// subscribes to it on the application's message bus.
package com.intellij.ide

import com.intellij.util.messages.Topic

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {}

  /** The application has started: its starter has opened the projects it was given. */
  fun appStarted() {}

  companion object {
    @JvmField
    val TOPIC = Topic("AppLifecycleListener", AppLifecycleListener::class.java)
  }
}
