// Stand-in for the host: a tool window that is available only while it has contents.
package com.intellij.ide.impl

import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener

object ContentManagerWatcher {
  @JvmStatic
  fun watchContentManager(toolWindow: ToolWindow, contentManager: ContentManager) {
    toolWindow.setAvailable(contentManager.contentCount > 0)
    contentManager.addContentManagerListener(object : ContentManagerListener {
      override fun contentAdded(content: Content) = toolWindow.setAvailable(true)

      override fun contentRemoved(content: Content) = toolWindow.setAvailable(contentManager.contentCount > 0)
    })
  }
}
