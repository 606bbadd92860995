// Stand-in for the host: the listener of plug-ins loaded or unloaded while the IDE runs.
package com.intellij.ide.plugins

import com.intellij.util.messages.Topic

interface DynamicPluginListener {
  fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {}

  fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<DynamicPluginListener> = Topic("dynamic plugins", DynamicPluginListener::class.java)
  }
}
