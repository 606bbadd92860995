package com.intellij.ide.about;

/** The flow markers of the session tasks. */
public final class FlowState {
  private FlowState() {
  }

  /** None is set, so the callers take their regular path. */
  public static String[] markers() {
    return null;
  }
}
