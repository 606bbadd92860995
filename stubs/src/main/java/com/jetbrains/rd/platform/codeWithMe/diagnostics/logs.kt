// Stand-in for the host's rd platform: log transmission failures, and removing a temporary file or folder.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Files
import java.nio.file.Path

class LogTransmissionException(message: String) : Exception(message)

fun deleteTempDirectory(path: Path) {
  if (!Files.exists(path)) return
  Files.walk(path).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach(Files::delete) }
}
