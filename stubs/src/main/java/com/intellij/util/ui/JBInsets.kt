// Stand-in for the host: insets given at the UI's scale (the stand-in host does not scale), and insets that follow a
// supplier, read each time a border asks for them.
package com.intellij.util.ui

import java.awt.Insets
import java.util.function.Supplier

open class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right) {
  /** The insets as they are now. */
  open fun current(): Insets = Insets(top, left, bottom, right)

  private class Supplied(private val supplier: Supplier<Insets?>, private val default: Insets) :
    JBInsets(default.top, default.left, default.bottom, default.right) {
    override fun current(): Insets = supplier.get() ?: default
  }

  companion object {
    /** Insets that [supplier] gives each time they are read, or [default] while it gives none. */
    @JvmStatic
    fun emptyInsets(): Insets = JBInsets(0, 0, 0, 0)

    @JvmStatic
    fun create(supplier: Supplier<Insets?>, default: Insets): JBInsets = Supplied(supplier, default)
  }
}
