// Stand-in for the host: the frame of a tool window around its contents, and the manager of a project's tool windows
// as the IDE implements it (activating one).
package com.intellij.openapi.wm.impl

import com.intellij.openapi.wm.ToolWindowManager
import java.awt.BorderLayout
import javax.swing.JPanel

abstract class InternalDecorator : JPanel(BorderLayout())

abstract class ToolWindowManagerImpl : ToolWindowManager() {
  abstract fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean)
}
