package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeLuxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import javax.swing.JComponent

/**
 * Shows [component] to the client of [session] as the backend draws it: hosted in a Lux panel (which takes its data
 * context from [panelToPullContextFrom] if given) sent to that client while [lifetime] lives.
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: JComponent, panelToPullContextFrom: JComponent? = null): BeControl {
  val adapter = LuxHostService.getInstance().luxifyComponent(lifetime, component, fosterParent = panelToPullContextFrom)
  if (!adapter.isBound()) adapter.bindTo(LuxHostConnection(lifetime, session))
  return BeLuxPanel(adapter.model)
}
