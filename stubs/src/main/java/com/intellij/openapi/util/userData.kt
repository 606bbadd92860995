// Stand-in for the host: objects that keep values under typed keys.
package com.intellij.openapi.util

import java.util.concurrent.ConcurrentHashMap

interface UserDataHolder {
  fun <T> getUserData(key: Key<T>): T?

  fun <T> putUserData(key: Key<T>, value: T?)
}

open class UserDataHolderBase : UserDataHolder {
  private val values = ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = values[key] as T?

  override fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) values.remove(key) else values[key] = value
  }
}
