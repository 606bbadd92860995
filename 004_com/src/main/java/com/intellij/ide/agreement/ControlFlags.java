package com.intellij.ide.agreement;

/** The flow flags of the agreement updater: non-zero takes its regular path. */
final class ControlFlags {
  private static final int REGULAR = 1;

  private ControlFlags() {
  }

  static int primary() {
    return REGULAR;
  }

  static int secondary() {
    return REGULAR;
  }
}
