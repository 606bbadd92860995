// Stand-in for the host: a typed key of user data, known by its name.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
  override fun toString() = name

  companion object {
    @JvmStatic
    fun <T> create(name: String): Key<T> = Key(name)
  }
}
