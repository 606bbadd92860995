package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent

/** How a popup shown on the client of [session] looks and behaves, as its builder was told. */
class BePopupSettings(@JvmField val session: ClientAppSession) {
  @JvmField var title: String? = null
  @JvmField var footer: JComponent? = null
  @JvmField var pinCallback: Processor<in JBPopup>? = null
  @JvmField var requestFocus = false
  @JvmField var resizable = false
  @JvmField var movable = false
  @JvmField var dimensionServiceKey: String? = null
  @JvmField var useKeyForXYLocation = false
  @JvmField var rightToolbarComponent: ActiveComponent? = null
  @JvmField var modal = false
  @JvmField var minimumSize: Dimension? = null
  @JvmField var cancelKeyEnabled = true
  @JvmField var cancelCallback: Computable<Boolean>? = null
  @JvmField var cancelOnClickOutside = true
  @JvmField var leftToolbarComponent: Component? = null
  @JvmField var adText: String? = null
  @JvmField var cancelOnWindowDeactivation = true
  @JvmField var cancelOnOtherWindowOpen = false
  private val popupListeners = ArrayList<JBPopupListener?>()

  fun getPopupListeners(): MutableList<JBPopupListener?> = popupListeners
  fun setTitle(title: String?) { this.title = title }
  fun setFooter(footer: JComponent?) { this.footer = footer }
  fun setPinCallback(callback: Processor<in JBPopup>?) { pinCallback = callback }
  fun setRequestFocus(requestFocus: Boolean) { this.requestFocus = requestFocus }
  fun setResizable(resizable: Boolean) { this.resizable = resizable }
  fun setMovable(movable: Boolean) { this.movable = movable }
  fun setDimensionServiceKey(key: String?) { dimensionServiceKey = key }
  fun setUseKeyForXYLocation(use: Boolean) { useKeyForXYLocation = use }
  fun setRightToolbarComponent(component: ActiveComponent?) { rightToolbarComponent = component }
  fun setModal(modal: Boolean) { this.modal = modal }
  fun setMinimumSize(size: Dimension?) { minimumSize = size }
  fun setCancelKeyEnabled(enabled: Boolean) { cancelKeyEnabled = enabled }
  fun setCancelCallback(callback: Computable<Boolean>?) { cancelCallback = callback }
  fun setCancelOnClickOutside(cancel: Boolean) { cancelOnClickOutside = cancel }
  fun setLeftToolbarComponent(component: Component?) { leftToolbarComponent = component }
  fun setAdText(text: String?) { adText = text }
  fun setCancelOnWindowDeactivation(cancel: Boolean) { cancelOnWindowDeactivation = cancel }
  fun setCancelOnOtherWindowOpen(cancel: Boolean) { cancelOnOtherWindowOpen = cancel }
}
