package com.intellij.platform.split.connection.R

/** A count kept by the connection code, read and set by its callers. */
object ConnectionCounter {
  private var count = 0

  @JvmStatic
  fun get(): Int = count

  @JvmStatic
  fun count(): Int = count

  @JvmStatic
  fun set(value: Int) {
    count = value
  }
}
