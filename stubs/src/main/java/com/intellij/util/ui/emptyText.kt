// Stand-in for the host: the text a component shows while it is empty.
package com.intellij.util.ui

class StatusText {
  var text: String = ""
    private set

  fun setText(text: String): StatusText = also { this.text = text }
}

interface ComponentWithEmptyText {
  val emptyText: StatusText
}
