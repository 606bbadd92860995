package com.intellij.ide.remote2;

/** Ends a JSON walk early, when the visitor asks for it. */
final class StopSignal extends RuntimeException {
  StopSignal() {
    super(null, null, false, false);
  }
}
