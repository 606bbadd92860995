// Stand-in for the host: the text a component shows while it is empty.
package com.intellij.util.ui

typealias StatusText = com.intellij.ui.components.StatusText

interface ComponentWithEmptyText {
  val emptyText: StatusText
}
