// Stand-in for the host's rd UI: a panel that shows backend-described controls.
package com.jetbrains.rd.ui.bindable.views.utils

import java.awt.LayoutManager
import javax.swing.JPanel

open class BeControlsAccessibleJPanel(layout: LayoutManager?) : JPanel(layout)
