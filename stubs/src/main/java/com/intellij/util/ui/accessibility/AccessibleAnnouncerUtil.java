// Stand-in for the host: announcements to a screen reader. The stand-in host has no screen reader, so announcing is
// never available and an announcement reaches no one.
package com.intellij.util.ui.accessibility;

import java.awt.Component;

public final class AccessibleAnnouncerUtil {
  private AccessibleAnnouncerUtil() {
  }

  public static boolean isAnnouncingAvailable() {
    return false;
  }

  public static void announce(Component component, String text, boolean interrupt) {
  }
}
