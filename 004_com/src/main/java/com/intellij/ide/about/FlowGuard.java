package com.intellij.ide.about;

/** The flow marks of the trial check: none is set, so the callers take their regular path. */
final class FlowGuard {
  private FlowGuard() {
  }

  static String[] marks() {
    return null;
  }
}
