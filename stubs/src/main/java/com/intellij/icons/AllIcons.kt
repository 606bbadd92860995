// Stand-in for the host: the platform's icons, as blank 16x16 placeholders.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

internal class BlankIcon(private val name: String) : Icon {
  override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
  override fun getIconWidth() = 16
  override fun getIconHeight() = 16
  override fun toString() = name
}

object AllIcons {
  object Actions {
    @JvmField
    val Back: Icon = BlankIcon("Actions.Back")
  }

  object Debugger {
    @JvmField
    val Console: Icon = BlankIcon("Debugger.Console")
  }

  object FileTypes {
    @JvmField
    val Unknown: Icon = BlankIcon("FileTypes.Unknown")
  }

  object General {
    @JvmField
    val ContextHelp: Icon = BlankIcon("General.ContextHelp")

    @JvmField
    val NotificationWarning: Icon = BlankIcon("General.NotificationWarning")

    @JvmField
    val SuccessLogin: Icon = BlankIcon("General.SuccessLogin")
  }

  object Ide {
    @JvmField
    val External_link_arrow: Icon = BlankIcon("Ide.External_link_arrow")
  }

  object Toolwindows {
    @JvmField
    val ToolWindowProject: Icon = BlankIcon("Toolwindows.ToolWindowProject")
  }
}
