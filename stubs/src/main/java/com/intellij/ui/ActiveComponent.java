// Stand-in for the host: a component that can be shown active or not, in a popup's title bar.
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  void setActive(boolean active);

  JComponent getComponent();
}
