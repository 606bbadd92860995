// Stand-in for the host: what a plug-in's descriptor tells: its id and its modules, each with the extension points
// it registers extensions at (and their implementations).
package com.intellij.ide.plugins

interface IdeaPluginDescriptor {
  val pluginId: String

  val modules: Map<String, Map<String, List<String>>>
}
