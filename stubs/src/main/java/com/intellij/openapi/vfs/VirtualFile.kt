// Stand-in for the host: a file of the IDE's virtual file system, known by its path; its type is the one of its
// extension.
package com.intellij.openapi.vfs

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager

open class VirtualFile(val path: String) {
  val name: String get() = path.substringAfterLast('/')

  val fileType: FileType get() = FileTypeManager.getInstance().getFileTypeByExtension(name.substringAfterLast('.', ""))

  open val isValid: Boolean get() = true

  override fun toString() = path
}
