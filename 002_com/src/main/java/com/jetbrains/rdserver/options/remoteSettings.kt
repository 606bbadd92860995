package com.jetbrains.rdserver.options

import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.Settings
import com.jetbrains.codeWithMe.model.RemoteSettingsSession

/** The settings of a client's settings dialog, as pages ask for them in their data context: its groups of pages. */
internal fun mySettings(session: RemoteSettingsSession, host: BackendRemoteSettingsHost, knownConfigurables: Set<UnnamedConfigurable>,
                        groups: List<ConfigurableGroup>): Settings = Settings(groups)

/** Sets the host up on the event thread: its first refresh makes the client's settings session. */
internal suspend fun awaitEdtSetup(host: BackendRemoteSettingsHost) = host.requestRefresh()

/** A plug-in loaded or unloaded changes the pages: the client's settings session is made again. */
internal class PluginReloadListener(private val host: BackendRemoteSettingsHost) : DynamicPluginListener {
  override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) = host.requestRefresh()

  override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) = host.requestRefresh()
}

/** The page's top component, where it has one. */
internal fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? = this as? Configurable.TopComponentProvider
