// Stand-in for the host: a position in a file to open (0-based line and column).
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile

class OpenFileDescriptor(val file: VirtualFile, val line: Int, val column: Int)
