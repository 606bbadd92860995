// Stand-in for the host: temporary files, deleting files and folders and file names safe on every system.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  @JvmStatic
  fun createTempFile(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    File.createTempFile(prefix, suffix).also { if (deleteOnExit) it.deleteOnExit() }

  /** [name] with every character that is not a letter, a digit or one of `_-.` replaced by `_`. */
  @JvmStatic
  fun sanitizeFileName(name: String): String = name.replace(Regex("[^\\p{L}\\p{N}_.-]"), "_")

  /** Deletes [file], a folder with all it holds; true when it is gone (or was never there). */
  @JvmStatic
  fun delete(file: File): Boolean = file.deleteRecursively()
}
