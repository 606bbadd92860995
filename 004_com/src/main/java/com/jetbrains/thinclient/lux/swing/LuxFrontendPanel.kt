package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics

/** A panel the host draws, shown by the client: its adapter keeps it in sync with the host's model. */
class LuxFrontendPanel(lifetime: Lifetime, model: LxPanel) : javax.swing.JPanel(null) {
  val luxId: RdId = model.rdid

  val adapter = LuxFrontendPanelAdapter(lifetime, this, model)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    adapter.paintComponent(g)
  }

  /** Hears the signals the panel gets from its model and sends to it. */
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, data: Any?)

    fun signalSent(name: String, data: Any?)
  }
}
