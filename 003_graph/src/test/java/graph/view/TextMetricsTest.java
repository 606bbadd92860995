package graph.view;

import org.junit.jupiter.api.Test;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Measures text with TextMetrics for a 12-point sans-serif font, under an antialiased
 * FontRenderContext with fractional metrics and an identity transform. It also checks that empty
 * text is refused.
 */
class TextMetricsTest {
  private final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
  private final FontRenderContext context = new FontRenderContext(null, true, true);

  @Test
  void measuresWidthAscentAndDescent() {
    TextMetrics one = new TextMetrics("graph", font, context);
    TextMetrics two = new TextMetrics("graph graph", font, context);
    assertTrue(one.width > 0 && one.ascent > 0 && one.descent > 0);
    // The longer text is two words plus a space, so it must be wider than twice one word. Ascent
    // depends on the font, not the text, so it must match.
    assertTrue(two.width > 2 * one.width);
    assertEquals(one.ascent, two.ascent);
  }

  @Test
  void anEmptyTextIsRefused() {
    assertThrows(IllegalArgumentException.class, () -> new TextMetrics("", font, context));
  }
}
