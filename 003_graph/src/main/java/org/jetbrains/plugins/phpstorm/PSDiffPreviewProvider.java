/*
 * Builds a three-way diff sample from three fixed PHP snippets (left, base, right) and returns the
 * contents made from them by the inherited createContent, typed as PHP in PhpStorm and as plain
 * text elsewhere.
 */
package org.jetbrains.plugins.phpstorm;

import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.diff.impl.settings.DiffPreviewProvider;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.util.PlatformUtils;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PSDiffPreviewProvider extends DiffPreviewProvider {
    /**
     * Compared with the center text, the left adds leftOnly, drops removedFromLeft and puts a
     * comment inside foo.
     */
    @NonNls private static final String LEFT_TEXT =
      "<?php\n" +
      "namespace testNS\n" +
      "\n" +
      "class MyClass {\n" +
      "  private $value;\n" +
      "\n" +
      "  function leftOnly() {}\n" +
      "\n" +
      "  function foo() {\n" +
      "   // Left changes\n" +
      "  }\n" +
      "\n" +
      "  function bar() {\n" +
      "\n" +
      "  }\n" +
      "}\n" +
      "\n" +
      "\n";
    /**
     * Base version that both sides are compared against: foo is empty and removedFromLeft is still
     * present.
     */
    @NonNls private static final String CENTER_TEXT =
      "<?php\n" +
      "namespace testNS\n" +
      "\n" +
      "class MyClass {\n" +
      "  private $value;\n" +
      "\n" +
      "  function foo() {\n" +
      "  }\n" +
      "\n" +
      "  function removedFromLeft() {}\n" +
      "\n" +
      "  function bar() {\n" +
      "\n" +
      "  }\n" +
      "}\n" +
      "\n" +
      "\n";
    /**
     * Changes the field to protected, puts a different comment in foo than the left does so both
     * sides edit the same lines, and moves bar's blank line to after its closing brace.
     */
    @NonNls private static final String RIGHT_TEXT =
      "<?php\n" +
      "namespace testNS\n" +
      "\n" +
      "class MyClass {\n" +
      "  protected $value;\n" +
      "\n" +
      "  function foo() {\n" +
      "   // Right changes\n" +
      "  }\n" +
      "\n" +
      "  function removedFromLeft() {}\n" +
      "\n" +
      "  function bar() {\n" +
      "  }\n" +
      "\n" +
      "}\n" +
      "\n" +
      "\n";

    @NotNull
    public DiffContent[] createContents() {
        // The PHP file type is looked up by extension only when running in PhpStorm; any other IDE
        // gets FileTypes.PLAIN_TEXT.
        return createContent(
                LEFT_TEXT, CENTER_TEXT, RIGHT_TEXT,
                PlatformUtils.isPhpStorm() ? FileTypeManager.getInstance().getFileTypeByExtension("php"):FileTypes.PLAIN_TEXT
        );
    }
}
