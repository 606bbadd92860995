package com.intellij.ide.remote;

/** The texts of the remote panels. The part ships no message bundle (its keys are hidden), so a text is its key. */
public final class RemoteBundle {
  private RemoteBundle() {
  }

  public static String message(String key, long flags) {
    return key;
  }
}
