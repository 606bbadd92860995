// Stand-in for the host: the extension point of the samples that the diff colour settings show.
package com.intellij.openapi.diff.impl.settings;

import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public abstract class DiffPreviewProvider {
  public static final ExtensionPointName<DiffPreviewProvider> EP_NAME = new ExtensionPointName<>("com.intellij.diffPreviewProvider");

  public abstract DiffContent @NotNull [] createContents();

  /** The left, centre and right sides of a sample: texts of one file type. */
  protected static DiffContent[] createContent(String left, String center, String right, FileType fileType) {
    return new DiffContent[]{new DocumentContent(left, fileType), new DocumentContent(center, fileType), new DocumentContent(right, fileType)};
  }
}
