package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a client's tool window on the backend: its tabs, the first one selected, in a panel with an empty text. */
internal class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager, Disposable {
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  override val component: JComponent = object : JPanel(BorderLayout()), ComponentWithEmptyText {
    override val emptyText = StatusText()
  }

  override val contentCount: Int get() = contents.size

  override fun getSelectedContent(): Content? = contents.firstOrNull()

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    contents.toList().forEach { content -> contents.remove(content); listeners.forEach { it.contentRemoved(content) } }
    listeners.clear()
  }
}
