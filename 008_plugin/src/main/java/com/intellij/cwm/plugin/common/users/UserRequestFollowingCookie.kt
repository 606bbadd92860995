package com.intellij.cwm.plugin.common.users

/** Marks the following requests this side sends itself, so that it does not answer them. */
object UserRequestFollowingCookie {
  private val local = ThreadLocal.withInitial { false }

  val isLocalChange: Boolean get() = local.get()

  fun using(block: () -> Unit) {
    local.set(true)
    try {
      block()
    }
    finally {
      local.set(false)
    }
  }
}
