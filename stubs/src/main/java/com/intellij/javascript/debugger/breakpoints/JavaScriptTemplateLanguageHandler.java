// Stand-in for the host: the extension point of the JavaScript debugger that tells which file types are templates
// where JavaScript breakpoints may be set.
package com.intellij.javascript.debugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public abstract class JavaScriptTemplateLanguageHandler {
  public static final ExtensionPointName<JavaScriptTemplateLanguageHandler> EP_NAME =
    new ExtensionPointName<>("com.intellij.javascript.debugger.templateLanguageHandler");

  public abstract boolean isTemplateFileType(@NotNull FileType fileType);
}
