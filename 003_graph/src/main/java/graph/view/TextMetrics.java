/*
 * Measures a string once with a given font and render context and keeps its width, ascent and
 * descent.
 */
package graph.view;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

class TextMetrics {
	double width;
	float ascent;
	float descent;
	String text;

	TextMetrics(String str, Font ft, FontRenderContext frc) {
		text = str;
		// TextLayout throws IllegalArgumentException for an empty string.
		TextLayout tl = new TextLayout(text, ft, frc);
		this.width = ft.getStringBounds(this.text, frc).getWidth();
		this.ascent = tl.getAscent();
		this.descent = tl.getDescent();
	}
}
