package org.jetbrains.plugins.phpstorm;

import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.diff.impl.settings.DiffPreviewProvider;
import com.intellij.openapi.fileTypes.FileTypes;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks the single registered DiffPreviewProvider. It gives three sample documents for the diff
 * preview, plain text by default. The middle document is typed as PHP when the platform prefix
 * property names PhpStorm.
 */
class PSDiffPreviewProviderTest {
  @Test
  void theRegisteredSampleIsPhpOnlyInPhpStorm() {
    List<DiffPreviewProvider> providers = DiffPreviewProvider.EP_NAME.getExtensionList();
    assertEquals(1, providers.size());
    DiffContent[] contents = providers.get(0).createContents();
    assertEquals(3, contents.length);
    assertSame(FileTypes.PLAIN_TEXT, contents[0].getContentType());
    // Each document is identified by a marker text it contains.
    assertTrue(((DocumentContent)contents[0]).getText().contains("function leftOnly()"));
    assertTrue(((DocumentContent)contents[1]).getText().contains("function removedFromLeft()"));
    assertTrue(((DocumentContent)contents[2]).getText().contains("protected $value;"));

    // The prefix takes effect on a later createContents call, so it is set before that call. It is
    // cleared in finally so other tests see the default.
    System.setProperty("idea.platform.prefix", "PhpStorm");
    try {
      assertEquals("PHP", providers.get(0).createContents()[1].getContentType().getName());
    }
    finally {
      System.clearProperty("idea.platform.prefix");
    }
  }
}
