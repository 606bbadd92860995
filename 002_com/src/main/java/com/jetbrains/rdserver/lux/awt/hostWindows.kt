package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.Component
import java.awt.Graphics
import java.awt.Window
import javax.swing.JDialog
import javax.swing.JWindow

/** A window that hosts a panel of the backend shown through Lux. */
interface LuxWindowWithAdapter {
  val adapter: LuxPanelAdapter
}

/** Hosts [component] in a dialog owned by [owner], sized as its former [parent] (or as it wants). */
class LuxHostPanelDialog(lifetime: Lifetime, owner: Window, component: Component, parent: Component?, layoutSource: LuxLayoutSource) :
  JDialog(owner), LuxWindowWithAdapter {
  override val adapter = host(lifetime, component, parent, layoutSource)

  override fun paint(g: Graphics) {
    super.paint(g)
    adapter.collectDrawOperation()
  }
}

/** Hosts [component] in a plain window owned by [owner], sized as its former [parent] (or as it wants). */
class LuxHostPanelWindow(lifetime: Lifetime, owner: Window, component: Component, parent: Component?, layoutSource: LuxLayoutSource) :
  JWindow(owner), LuxWindowWithAdapter {
  override val adapter = host(lifetime, component, parent, layoutSource)

  override fun paint(g: Graphics) {
    super.paint(g)
    adapter.collectDrawOperation()
  }
}

private fun Window.host(lifetime: Lifetime, component: Component, parent: Component?, layoutSource: LuxLayoutSource): LuxPanelAdapter {
  (this as javax.swing.RootPaneContainer).contentPane.add(component)
  if (parent != null) size = parent.size else pack()
  return LuxPanelAdapter(lifetime, this, layoutSource)
}
