// Stand-in for the host: the group id of commands that change one document (merged into one undo step).
package com.intellij.openapi.editor.actionSystem

import com.intellij.openapi.editor.Document

class DocCommandGroupId(val document: Document)
