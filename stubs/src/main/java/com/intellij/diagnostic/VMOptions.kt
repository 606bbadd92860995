// Stand-in for the host: the IDE's JVM options files. The platform's (bundled) file is bin/idea64.vmoptions in the
// IDE's home (`idea.home.path`), the user's is idea64.vmoptions in the configuration folder (`idea.config.path`);
// both default to folders in the temporary folder.
package com.intellij.diagnostic

import java.nio.file.Files
import java.nio.file.Path

object VMOptions {
  enum class MemoryKind(val optionName: String) { HEAP("Xmx"), MIN_HEAP("Xms") }

  private fun folder(property: String, default: String): Path =
    Path.of(System.getProperty(property) ?: Path.of(System.getProperty("java.io.tmpdir"), default).toString())

  @JvmStatic
  fun getPlatformOptionsFile(): Path = folder("idea.home.path", "idea-home").resolve("bin").resolve("idea64.vmoptions")

  @JvmStatic
  fun getUserOptionsFile(): Path = folder("idea.config.path", "idea-config").resolve("idea64.vmoptions")

  /** Writes `-Xmx<value>m` (or the option of [kind]) into [file], in place of the line that set it before. */
  @JvmStatic
  fun writeOption(file: Path, kind: MemoryKind, value: Int) {
    val prefix = "-" + kind.optionName
    val lines = if (Files.exists(file)) Files.readAllLines(file).filterNot { it.startsWith(prefix) } else emptyList()
    Files.createDirectories(file.parent)
    Files.write(file, lines + "$prefix${value}m")
  }
}

/** Edits the memory settings of the IDE in the user's JVM options file. */
open class EditMemorySettingsServiceImpl {
  open fun getUserOptionsFile(): Path = VMOptions.getUserOptionsFile()

  open fun save(option: VMOptions.MemoryKind, value: Int) = VMOptions.writeOption(getUserOptionsFile(), option, value)
}
