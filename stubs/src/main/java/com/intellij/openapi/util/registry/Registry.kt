// Stand-in for the host: registry keys. A key's value is the system property of its name, else the default the
// caller gives (false, 0, or no colour where it gives none); listeners hear changes made through set.
package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Color
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

fun interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue)
}

class RegistryValue internal constructor(val key: String) {
  private val listeners = CopyOnWriteArrayList<RegistryValueListener>()

  fun asString(): String? = System.getProperty(key)

  fun asInteger(): Int = asString()?.trim()?.toIntOrNull() ?: 0

  fun asBoolean(): Boolean = asString().toBoolean()

  fun asColor(defaultValue: Color?): Color? = asString()?.let { runCatching { Color.decode(it) }.getOrNull() } ?: defaultValue

  fun setValue(value: String) {
    System.setProperty(key, value)
    listeners.forEach { it.afterValueChanged(this) }
  }

  fun addListener(listener: RegistryValueListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable) { listeners.remove(listener) }
  }
}

object Registry {
  private val values = ConcurrentHashMap<String, RegistryValue>()

  @JvmStatic
  fun get(key: String): RegistryValue = values.getOrPut(key) { RegistryValue(key) }

  @JvmStatic
  fun stringValue(key: String): String = System.getProperty(key, "")

  @JvmStatic
  @JvmOverloads
  fun `is`(key: String, defaultValue: Boolean = false): Boolean = System.getProperty(key)?.toBoolean() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    (System.getProperty(key)?.trim()?.toIntOrNull() ?: defaultValue).coerceIn(minValue, maxValue)
}
