// Stand-in for the host: its common texts (titles, buttons). They are not part of this build: a text is its key.
package com.intellij

object CommonBundle {
  @JvmStatic
  fun message(key: String): String = key

  @JvmStatic
  fun getCancelButtonText(): String = message("button.cancel")
}
