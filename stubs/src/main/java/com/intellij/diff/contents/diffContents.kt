// Stand-in for the host: the sides of a diff.
package com.intellij.diff.contents

import com.intellij.openapi.fileTypes.FileType

interface DiffContent {
  val contentType: FileType?
}

/** A side that is a text of a file type. */
class DocumentContent(val text: String, override val contentType: FileType) : DiffContent
