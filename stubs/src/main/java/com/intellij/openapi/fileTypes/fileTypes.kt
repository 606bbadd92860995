// Stand-in for the host: file types and their lookup by extension.
package com.intellij.openapi.fileTypes

import com.intellij.jsp.highlighter.JspxFileType
import com.intellij.jsp.highlighter.NewJspFileType
import javax.swing.Icon

interface FileType {
  fun getName(): String

  fun getDefaultExtension(): String

  fun getIcon(): Icon? = null
}

/** A file type of the stand-in host: a name and an extension. */
open class HostFileType(private val name: String, private val extension: String) : FileType {
  override fun getName() = name

  override fun getDefaultExtension() = extension

  override fun toString() = name
}

object FileTypes {
  @JvmField
  val PLAIN_TEXT: FileType = HostFileType("PLAIN_TEXT", "txt")
}

class FileTypeManager private constructor() {
  private val known = listOf(NewJspFileType.INSTANCE, JspxFileType.INSTANCE, HostFileType("PHP", "php"))

  /** The known file type of the extension; plain text for any other. */
  fun getFileTypeByExtension(extension: String): FileType =
    known.firstOrNull { it.getDefaultExtension().equals(extension, ignoreCase = true) } ?: FileTypes.PLAIN_TEXT

  companion object {
    private val instance = FileTypeManager()

    @JvmStatic
    fun getInstance(): FileTypeManager = instance
  }
}
