/*
 * Looks up the thin client's localized messages by key, filling in the given parameters.
 */
package com.jetbrains.thinclient

import com.intellij.DynamicBundle

/** The thin client's messages. */
object PlatformFrontendSplitBundle : DynamicBundle("messages.PlatformFrontendSplitBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
