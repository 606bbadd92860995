package com.intellij.platform.split.connection.R

/** The state of a connection that is being set up: wired, not yet open for the session. */
class s private constructor() : m() {
  override fun toString() = "s.h"

  companion object {
    @JvmField
    val h: m = s()
  }
}
