package com.intellij.ide.remote;

import java.util.Locale;
import java.util.ResourceBundle;

/** The texts of the remote panels, from messages/RemoteBundle.properties (its keys are hidden strings, so none is listed). */
public final class RemoteBundle {
  private RemoteBundle() {
  }

  public static String message(String key, long flags) {
    return ResourceBundle.getBundle("messages.RemoteBundle", Locale.ROOT, RemoteBundle.class.getClassLoader()).getString(key);
  }
}
