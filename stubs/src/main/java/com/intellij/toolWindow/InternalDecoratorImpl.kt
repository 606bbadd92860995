// Stand-in for the host: the frame of a tool window, with a header component above its contents.
package com.intellij.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout
import javax.swing.JComponent

open class InternalDecoratorImpl : InternalDecorator() {
  var headerComponent: JComponent? = null
    set(value) {
      field?.let(::remove)
      field = value
      value?.let { add(it, BorderLayout.NORTH) }
      revalidate()
    }
}
