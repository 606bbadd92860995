// Stand-in for the host: the IDE's texts. They are not part of this build: a text is its key.
package com.intellij.ide

object IdeBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
