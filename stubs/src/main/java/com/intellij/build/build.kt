// Stand-in for the host: a build the Build tool window shows, and a message's place in a file.
package com.intellij.build

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.pom.Navigatable

interface BuildDescriptor {
  val id: Any
  val title: String
  val workingDir: String
  val startTime: Long
}

open class DefaultBuildDescriptor(override val id: Any, override val title: String, override val workingDir: String, override val startTime: Long) :
  BuildDescriptor {
  var isActivateToolWindowWhenAdded: Boolean = false
  var isActivateToolWindowWhenFailed: Boolean = true
  var isAutoFocusContent: Boolean = false
}

class FileNavigatable(val fileDescriptor: OpenFileDescriptor?) : Navigatable
