// Stand-in for the host: where the IDE keeps its files; the log folder is `idea.log.path`, else idea-logs in the
// temporary folder.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-logs").toString())
}
