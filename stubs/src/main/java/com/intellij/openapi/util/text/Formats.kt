// Stand-in for the host: formats of values for people.
package com.intellij.openapi.util.text

import java.time.Duration

object Formats {
  /** A duration as hours, minutes, seconds and milliseconds, e.g. "1 m 30 s", "250 ms". */
  @JvmStatic
  fun formatDuration(duration: Duration): String {
    val parts = listOf(duration.toHours() to "h", duration.toMinutesPart().toLong() to "m",
                       duration.toSecondsPart().toLong() to "s", duration.toMillisPart().toLong() to "ms")
    return parts.filter { it.first != 0L }.joinToString(" ") { "${it.first} ${it.second}" }.ifEmpty { "0 ms" }
  }
}
