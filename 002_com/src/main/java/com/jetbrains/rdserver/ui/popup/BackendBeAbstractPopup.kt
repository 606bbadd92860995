package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.jetbrains.rd.ide.model.BePopup
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent

/**
 * A popup the client of the settings' session shows with its own UI: the content provider's items, with the title and
 * footer text of the settings. The client's choice goes to the provider's callbacks and closes the popup.
 */
class BackendBeAbstractPopup(private val settings: BePopupSettings, private var contentProvider: BeListPopupContentProvider<*>) : JBPopup {
  private var shown: Pair<Int, LifetimeDefinition>? = null

  override val content: JComponent get() = contentProvider.component
  override val isVisible: Boolean get() = shown != null

  fun setPopupContentProvider(provider: BeListPopupContentProvider<*>) {
    contentProvider = provider
  }

  override fun showInFocusCenter() {
    if (isVisible) return
    val host = BackendPopupModelHost.getInstance(settings.session)
    val lifetime = host.defineNestedLifetime()
    val model = BePopup(settings.title, contentProvider.createModel(), settings.adText, settings.requestFocus)
    val id = idCounter.incrementAndGet()
    shown = id to lifetime
    settings.getPopupListeners().forEach { it?.beforeShown(LightweightWindowEvent(this)) }
    model.selected.advise(lifetime) { contentProvider.select(it) }
    model.chosen.advise(lifetime) { indices ->
      contentProvider.choose(indices)
      if (contentProvider.closeOnEnter) close(true)
    }
    model.cancel.advise(lifetime) { cancel() }
    host.uiModel.bePopups[id] = model
  }

  /** Closes the popup unless its cancel callback refuses. */
  override fun cancel() {
    if (settings.cancelCallback?.compute() == false) return
    close(false)
  }

  private fun close(isOk: Boolean) {
    val (id, lifetime) = shown ?: return
    shown = null
    BackendPopupModelHost.getInstance(settings.session).uiModel.bePopups.remove(id)
    lifetime.terminate()
    settings.getPopupListeners().forEach { it?.onClosed(LightweightWindowEvent(this, isOk)) }
  }

  private companion object {
    val idCounter = AtomicInteger()
  }
}
