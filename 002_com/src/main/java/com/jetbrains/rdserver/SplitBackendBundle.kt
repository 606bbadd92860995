/*
 * Resolves backend message keys against the messages.SplitBackendBundle resources, substituting
 * the given parameters.
 */
package com.jetbrains.rdserver

import com.intellij.DynamicBundle

/** The backend's messages. */
object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
