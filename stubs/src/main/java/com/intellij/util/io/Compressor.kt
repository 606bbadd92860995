// Stand-in for the host: archive writers; a zip archive of a file.
package com.intellij.util.io

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : Closeable {
  class Zip(file: File) : Compressor() {
    private val output = ZipOutputStream(file.outputStream().buffered())

    override fun addFile(entryName: String, content: InputStream) {
      output.putNextEntry(ZipEntry(entryName))
      content.copyTo(output)
      output.closeEntry()
    }

    override fun close() = output.close()
  }

  abstract fun addFile(entryName: String, content: InputStream)
}
