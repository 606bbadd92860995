/*
 * Checks that the extension point's only template handler is a JavaScriptJspLanguageHandler, which
 * accepts the JSP and JSPX file types but not plain text.
 */
package com.intellij.javascript.debugger.javaee.jsp;

import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.openapi.fileTypes.FileTypes;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptJspLanguageHandlerTest {
  @Test
  void registeredHandlerTakesJspAndJspxOnly() {
    List<JavaScriptTemplateLanguageHandler> handlers = JavaScriptTemplateLanguageHandler.EP_NAME.getExtensionList();
    // A second registration fails here, since get(0) must be the handler under test.
    assertEquals(1, handlers.size());
    JavaScriptTemplateLanguageHandler handler = handlers.get(0);
    assertInstanceOf(JavaScriptJspLanguageHandler.class, handler);
    assertTrue(handler.isTemplateFileType(NewJspFileType.INSTANCE));
    assertTrue(handler.isTemplateFileType(JspxFileType.INSTANCE));
    // Catches a handler that answers true for every type.
    assertFalse(handler.isTemplateFileType(FileTypes.PLAIN_TEXT));
  }
}
