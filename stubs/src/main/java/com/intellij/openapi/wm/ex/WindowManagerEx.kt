// Stand-in for the host: the window manager; finds the frame a new window may belong to.
package com.intellij.openapi.wm.ex

import javax.swing.JFrame

open class WindowManagerEx {
  private val sharedFrame by lazy { JFrame() }

  /** A visible frame of the IDE, else the hidden frame shared by windows that have none. */
  fun findVisibleFrame(): JFrame = JFrame.getFrames().filterIsInstance<JFrame>().firstOrNull { it.isVisible } ?: sharedFrame

  companion object {
    private val instance = WindowManagerEx()

    @JvmStatic
    fun getInstanceEx(): WindowManagerEx = instance
  }
}
