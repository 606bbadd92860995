// Stand-in for the host: the busy icon, a 16x16 arc turned a step each time it is painted.
package com.intellij.ui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class AnimatedIcon implements Icon {
  private int step;

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setStroke(new BasicStroke(2));
    g2.drawArc(x + 2, y + 2, 12, 12, step * 45, 270);
    g2.dispose();
    step = (step + 1) % 8;
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }

  public static class Default extends AnimatedIcon {
    public static final Default INSTANCE = new Default();
  }
}
