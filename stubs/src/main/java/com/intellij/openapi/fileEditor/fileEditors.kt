// Stand-in for the host: editors of files (a text editor shows an editor of the file's document) and the documents
// the IDE has loaded for files.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.vfs.VirtualFile
import java.io.File
import java.util.concurrent.ConcurrentHashMap

interface FileEditor {
  val file: VirtualFile?
}

interface TextEditor : FileEditor {
  val editor: Editor
}

/** The documents of files: a file's is loaded from its path on first request and kept. */
class FileDocumentManager {
  private val documents = ConcurrentHashMap<VirtualFile, Document>()

  fun getDocument(file: VirtualFile): Document? =
    documents[file] ?: File(file.path).takeIf { it.isFile }?.let { documents.computeIfAbsent(file) { _ -> DocumentImpl(File(file.path).readText(), false) } }

  fun getFile(document: Document): VirtualFile? = documents.entries.firstOrNull { it.value === document }?.key

  companion object {
    private val instance = FileDocumentManager()

    @JvmStatic
    fun getInstance(): FileDocumentManager = instance
  }
}
