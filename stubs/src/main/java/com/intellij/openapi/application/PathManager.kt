// Stand-in for the host: where the IDE keeps its files. The log folder is `idea.log.path`, else idea-logs in the
// temporary folder; the config folder `idea.config.path`, else idea-config there; the home folder `idea.home.path`,
// else the working folder.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-logs").toString())

  @JvmStatic
  fun getLogPath(): String = getLogDir().toString()

  @JvmStatic
  fun getConfigDir(): Path = Path.of(System.getProperty("idea.config.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-config").toString())

  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: Path.of("").toAbsolutePath().toString()
}
