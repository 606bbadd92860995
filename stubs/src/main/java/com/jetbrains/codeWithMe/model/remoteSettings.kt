// Stand-in for the generated rd model of remote settings: the settings dialog a client shows for the host, its pages and
// their components, as plain holders.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import javax.swing.JComponent

data class RemoteSettingsSessionKey(val projectId: RdProjectId?)

data class ConfigurableInfo(val id: String, val displayName: String, val groupIndex: Int)

data class ConfigurableGroupInfo(val displayName: String)

abstract class ConfigurableComponentContent

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class BeControlConfigurableComponentContent(val control: BeControl) : ConfigurableComponentContent()

class ConfigurableComponent {
  val content = Property<ConfigurableComponentContent?>(null)
}

class TopComponentControllerModel {
  val addBottomComponent = Signal<BeControl>()
  val removeBottomComponent = Signal<JComponent>()
}

class TopComponentModel {
  val topComponent = Property<BeControl?>(null)
  val topComponentControllerModel = Property<TopComponentControllerModel?>(null)
}

class ConfigurableModel {
  val apply = Signal<Unit>()
  val reset = Signal<Unit>()
  val checkIsModified = Signal<Unit>()
  val isModified = Property(false)
  val contentComponent = Property<ConfigurableComponent?>(null)
  val topComponentModel = Property<TopComponentModel?>(null)
}

class RemoteSettingsSession(val configurablesInfos: List<ConfigurableInfo>, val groupInfos: List<ConfigurableGroupInfo>) {
  val apply = Signal<Unit>()
  val cancel = Signal<Unit>()
  val configurablesModels = ViewableMap<String, ConfigurableModel>()
  val canBeDisposed = Property(false)
  val plannedToDispose = Property(false)
}

class RemoteSettingsModel {
  val remoteSettingsSessions = ViewableMap<RemoteSettingsSessionKey, RemoteSettingsSession>()
}

val IProtocol.remoteSettingsModel: RemoteSettingsModel get() = getOrCreateExtension(RemoteSettingsModel::class) { RemoteSettingsModel() }
