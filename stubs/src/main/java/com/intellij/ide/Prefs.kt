// Stand-in for the host: the IDE's preferences of this user, kept in Java's user preferences (a node per package).
package com.intellij.ide

import java.util.prefs.Preferences

object Prefs {
  private val node: Preferences get() = Preferences.userNodeForPackage(Prefs::class.java)

  @JvmStatic
  fun get(key: String, default: String?): String? = node.get(key, default)

  @JvmStatic
  fun put(key: String, value: String) = node.put(key, value)

  @JvmStatic
  fun remove(key: String) = node.remove(key)
}
