/*
 * Tells the JavaScript debugger's template handling that JSP and JSPX files are template files, by
 * checking a file type against two singletons.
 */
package com.intellij.javascript.debugger.javaee.jsp;

import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

final class JavaScriptJspLanguageHandler extends JavaScriptTemplateLanguageHandler {
  @Override
  public boolean isTemplateFileType(@NotNull FileType fileType) {
    // Each file type is compared by equality with one singleton, so any other type is rejected.
    return fileType.equals(NewJspFileType.INSTANCE) || fileType.equals(JspxFileType.INSTANCE);
  }
}
