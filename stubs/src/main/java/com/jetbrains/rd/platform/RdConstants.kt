// Stand-in for the host's rd platform: the characters a user's name may not show (control characters).
package com.jetbrains.rd.platform

object RdConstants {
  val notAllowedNameCharactersRegex = Regex("\\p{Cntrl}")
}
