// Stand-in for the host's plug-in manager: the stand-in host runs from its build, not from the IDE's sources.
package com.intellij.ide.plugins

object PluginManagerCore {
  @JvmStatic
  fun isRunningFromSources(): Boolean = false
}
