package com.intellij.platform.split.connection.R

/** The state of a connection that is open for the session. */
class d private constructor() : m() {
  override fun toString() = "d.h"

  companion object {
    @JvmField
    val h: m = d()
  }
}
