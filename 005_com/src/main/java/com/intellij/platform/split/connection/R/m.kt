package com.intellij.platform.split.connection.R

/** The state of a connection. */
open class m {
  companion object {
    private var count = 0

    /** Sets the count kept with the connection states. */
    @JvmStatic
    fun R(value: Int) {
      count = value
    }

    @JvmStatic
    fun k(): Int = count
  }
}
