// Stand-in for the host: the UI's fonts, derived from the label font of the look and feel.
package com.intellij.util.ui;

import java.awt.Font;

import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  /** The first-level heading font: the regular one, bold and larger. */
  public static JBFont h1() {
    return regular().biggerOn(8).asBold();
  }

  /** The regular font, a medium weight taken as plain here. */
  public static JBFont medium() {
    return regular();
  }

  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + size));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(BOLD));
  }
}
