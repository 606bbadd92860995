// Stand-in for the host: the file types of JSP pages.
package com.intellij.jsp.highlighter

import com.intellij.openapi.fileTypes.HostFileType

class NewJspFileType private constructor() : HostFileType("JSP", "jsp") {
  companion object {
    @JvmField
    val INSTANCE = NewJspFileType()
  }
}

class JspxFileType private constructor() : HostFileType("JSPX", "jspx") {
  companion object {
    @JvmField
    val INSTANCE = JspxFileType()
  }
}
