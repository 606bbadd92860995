// Stand-in for the host: opens a link in the system browser.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public final class BrowserUtil {
  private BrowserUtil() {}

  public static void browse(String url) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
