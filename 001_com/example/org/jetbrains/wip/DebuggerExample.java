package org.jetbrains.wip;

import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import org.jetbrains.debugger.ExceptionData;

/**
 * Example of 001_com: does the host's part and prints what the part answers.
 * {@code jsp FILE...}: whether JavaScript breakpoints may be set in each file, asked of the handlers registered at
 * their extension point. {@code wip TEXT}: the message the debugger shows for an exception whose value reads TEXT.
 */
public final class DebuggerExample {
  public static void main(String[] args) {
    if (args[0].equals("jsp")) {
      for (int i = 1; i < args.length; i++) {
        FileType type = FileTypeManager.getInstance().getFileTypeByExtension(args[i].substring(args[i].lastIndexOf('.') + 1));
        boolean template = JavaScriptTemplateLanguageHandler.EP_NAME.getExtensionList().stream().anyMatch(h -> h.isTemplateFileType(type));
        System.out.println(args[i] + " (" + type.getName() + "): " + (template ? "JavaScript breakpoints allowed" : "not a template"));
      }
    }
    else {
      ExceptionData data = new WipExceptionData(() -> args[1]);
      System.out.println("exception message: " + data.getExceptionMessage());
    }
  }
}
