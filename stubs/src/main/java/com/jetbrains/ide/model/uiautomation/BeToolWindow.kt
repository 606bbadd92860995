// Stand-in for the host's generated rd model: a tool window as the backend describes it to a client, a plain holder.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

enum class BeToolWindowPosition { Top, Left, Bottom, Right }

enum class BeToolWindowState { Hidden, Visible, Active }

class BeToolWindow(val title: BeLabel, val position: BeToolWindowPosition, val canCloseContents: Boolean, val sideTool: Boolean) {
  val state = Property<BeToolWindowState?>(null)
}
