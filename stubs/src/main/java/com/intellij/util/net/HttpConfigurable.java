// Stand-in for the host: the IDE's HTTP proxy settings. The stand-in host connects directly and keeps no proxy
// settings, so there is nothing to edit: the settings are left as they are.
package com.intellij.util.net;

import javax.swing.JComponent;

public final class HttpConfigurable {
  private HttpConfigurable() {}

  /** Lets the user edit the proxy settings from {@code parent}; whether they were changed (never, here). */
  public static boolean editConfigurable(JComponent parent) {
    return false;
  }
}
