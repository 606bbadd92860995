// Stand-in for the host: hears the application's life; plugin.xml registers listeners under this topic.
package com.intellij.ide

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {}
}
