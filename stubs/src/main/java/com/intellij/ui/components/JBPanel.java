// Stand-in for the host: a plain Swing panel (flow layout unless one is given).
package com.intellij.ui.components;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class JBPanel extends JPanel {
  public JBPanel() {
    this(new FlowLayout());
  }

  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
