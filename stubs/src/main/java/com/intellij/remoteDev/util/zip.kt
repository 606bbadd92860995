// Stand-in for the host: copying a zip archive's entries into another archive.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipInputStream

/** Adds the entries of the zip archive [zipFile] under the folder [prefix]. */
fun Compressor.addAllFromZip(zipFile: Path, prefix: String) {
  ZipInputStream(Files.newInputStream(zipFile)).use { input ->
    generateSequence { input.nextEntry }.filter { !it.isDirectory }.forEach { addFile("$prefix/${it.name}", input) }
  }
}
