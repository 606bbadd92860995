// Stand-in for the host: what an intention would do, shown before it runs.
package com.intellij.codeInsight.intention.preview

open class IntentionPreviewInfo {
  /** A preview given as HTML. */
  class Html(val content: String) : IntentionPreviewInfo()

  companion object {
    @JvmField
    val EMPTY = IntentionPreviewInfo()
  }
}
