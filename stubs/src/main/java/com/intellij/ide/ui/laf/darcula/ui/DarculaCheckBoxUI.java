// Stand-in for the host: the check-box look of the IDE's theme, here Swing's basic one, which tells where a check box
// draws its text.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class DarculaCheckBoxUI extends BasicCheckBoxUI {
  /** Where the text of [checkBox] is drawn, next to its box. */
  public Rectangle getTextRect(JCheckBox checkBox) {
    Insets insets = checkBox.getInsets();
    Rectangle view = new Rectangle(insets.left, insets.top, checkBox.getWidth() - insets.left - insets.right,
                                   checkBox.getHeight() - insets.top - insets.bottom);
    Rectangle icon = new Rectangle();
    Rectangle text = new Rectangle();
    SwingUtilities.layoutCompoundLabel(checkBox, checkBox.getFontMetrics(checkBox.getFont()), checkBox.getText(),
                                       getDefaultIcon(), checkBox.getVerticalAlignment(), checkBox.getHorizontalAlignment(),
                                       checkBox.getVerticalTextPosition(), checkBox.getHorizontalTextPosition(), view, icon,
                                       text, checkBox.getIconTextGap());
    return text;
  }
}
