/*
 * Gives the unattended host its localized texts from the CodeWithMeUnattendedHostBundle messages.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.DynamicBundle

/** The unattended host's messages. */
object CodeWithMeUnattendedHostBundle : DynamicBundle("messages.CodeWithMeUnattendedHostBundle") {
  /**
   * Spreads params into getMessage so they fill the message's placeholders in order.
   */
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
