// Stand-in for the host: a rich tooltip; here its description becomes the component's tooltip.
package com.intellij.ide

import java.awt.Component
import javax.swing.JComponent
import javax.swing.ToolTipManager

class HelpTooltip {
  private var description: String? = null

  fun setDescription(description: String?): HelpTooltip = also { this.description = description }

  fun installOn(component: JComponent) {
    component.toolTipText = description
  }

  companion object {
    @JvmStatic
    fun dispose(component: Component) {
      (component as? JComponent)?.toolTipText = null
    }

    @JvmStatic
    fun hide(component: Component) {
      // Hides whatever Swing tooltip is showing and ignores the argument, unlike the platform,
      // which hides that component's help tooltip.
      ToolTipManager.sharedInstance().isEnabled.let { enabled -> ToolTipManager.sharedInstance().isEnabled = false; ToolTipManager.sharedInstance().isEnabled = enabled }
    }
  }
}
