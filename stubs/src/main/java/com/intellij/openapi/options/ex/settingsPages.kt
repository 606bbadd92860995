// Stand-in for the host: the settings of a settings dialog (its groups of pages), found in the data context by its key,
// and the card panel that makes a page's component.
package com.intellij.openapi.options.ex

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.UnnamedConfigurable
import javax.swing.JComponent
import javax.swing.JPanel

open class Settings(val groups: List<ConfigurableGroup>) {
  companion object {
    @JvmField
    val KEY = DataKey<Settings>("SettingsEditor")
  }
}

object ConfigurableCardPanel {
  /** The page's component, or an empty panel where it makes none. */
  @JvmStatic
  fun createConfigurableComponent(configurable: UnnamedConfigurable): JComponent = configurable.createComponent() ?: JPanel()
}
