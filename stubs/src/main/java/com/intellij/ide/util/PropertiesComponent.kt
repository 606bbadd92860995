// Stand-in for the host: the IDE's stored properties, held in memory for the run.
package com.intellij.ide.util

import java.util.concurrent.ConcurrentHashMap

class PropertiesComponent private constructor() {
  private val values = ConcurrentHashMap<String, String>()

  fun getValue(name: String): String? = values[name]

  fun setValue(name: String, value: String) {
    values[name] = value
  }

  companion object {
    private val instance = PropertiesComponent()

    @JvmStatic
    fun getInstance(): PropertiesComponent = instance
  }
}
