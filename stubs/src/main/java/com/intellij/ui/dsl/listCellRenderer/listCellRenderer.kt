// Stand-in for the host's UI DSL: a row of a list rendered through the DSL (its value and what the row shows).
package com.intellij.ui.dsl.listCellRenderer

interface LcrRow<T> {
  val value: T
  val index: Int
  val selected: Boolean

  /** Adds a text to the row. */
  fun text(text: String)
}
