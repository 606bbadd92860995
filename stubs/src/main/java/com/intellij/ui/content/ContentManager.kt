// Stand-in for the host: the contents of a tool window (its tabs), and who hears them change.
package com.intellij.ui.content

import javax.swing.JComponent

interface Content {
  val displayName: String?
}

interface ContentManagerListener {
  fun contentAdded(content: Content) {}

  fun contentRemoved(content: Content) {}
}

interface ContentManager {
  val component: JComponent

  val contentCount: Int

  fun getSelectedContent(): Content?

  fun addContentManagerListener(listener: ContentManagerListener)
}
