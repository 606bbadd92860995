// Stand-in for the host: a settings page with its name; a page may also have a top component, with components below it.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  interface TopComponentController {
    void removeBottomComponent(JComponent bottomComponent);

    void addBottomComponent(JComponent component);
  }

  interface TopComponentProvider {
    JComponent getCenterComponent(TopComponentController controller);
  }
}
