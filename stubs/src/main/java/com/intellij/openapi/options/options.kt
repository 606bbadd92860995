// Stand-in for the host: groups of settings pages (configurables), and the dialogs that show them: a page's
// component in a modal dialog whose OK applies it.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import javax.swing.JComponent
import javax.swing.JTabbedPane

class ConfigurableGroup(val displayName: String, val configurables: List<Configurable>)

open class ShowSettingsUtil {
  /** Shows the groups' pages as tabs; OK applies them all. */
  fun showSettingsDialog(project: Project, vararg groups: ConfigurableGroup) {
    val pages = groups.flatMap { it.configurables }
    val tabs = JTabbedPane()
    pages.forEach { tabs.addTab(it.getDisplayName(), it.createComponent()) }
    if (show("Settings for ${project.name}", tabs)) pages.forEach(Configurable::apply)
    pages.forEach(Configurable::disposeUIResources)
  }

  /** Shows one page; answers whether OK applied it. */
  fun editConfigurable(project: Project, configurable: Configurable): Boolean =
    show(configurable.getDisplayName(), configurable.createComponent() ?: JTabbedPane()).also { if (it) configurable.apply() }

  private fun show(title: String, component: JComponent): Boolean = DialogBuilder().run {
    setTitle(title)
    setCenterPanel(component)
    addOkAction()
    addCancelAction()
    show() == DialogBuilder.OK_EXIT_CODE
  }

  companion object {
    private val instance = ShowSettingsUtil()

    @JvmStatic
    fun getInstance(): ShowSettingsUtil = instance
  }
}
