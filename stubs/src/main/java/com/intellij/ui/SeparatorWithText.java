// Stand-in for the host: a horizontal separator with a caption (a titled top border).
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class SeparatorWithText extends JComponent {
  private final TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, JBColor.gray), "");

  public SeparatorWithText() {
    setBorder(border);
  }

  public void setCaption(String caption) { border.setTitle(caption); }

  public void setCaptionCentered(boolean centered) {
    border.setTitleJustification(centered ? TitledBorder.CENTER : TitledBorder.LEADING);
  }
}
