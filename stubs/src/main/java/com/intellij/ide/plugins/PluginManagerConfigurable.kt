// Stand-in for the host: the settings page of the plug-ins; it lists the ids of those loaded.
package com.intellij.ide.plugins

import com.intellij.idea.Plugins
import com.intellij.openapi.options.Configurable
import javax.swing.JComponent
import javax.swing.JList

class PluginManagerConfigurable : Configurable {
  override fun getDisplayName(): String = "Plugins"

  override fun createComponent(): JComponent = JList(Plugins.ids.toTypedArray())
}
