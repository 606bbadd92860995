// Stand-in for the host: an embedded browser and the panel it paints in (no browser engine in the stand-in host).
package com.intellij.ui.jcef

import java.awt.BorderLayout
import javax.swing.JPanel

open class JBCefBrowser {
  val component: JPanel = MyPanel()

  class MyPanel : JPanel(BorderLayout())
}
