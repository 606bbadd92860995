package com.intellij.ide.k.k;

/** A licence check's failure with details of its own; no notification is shown for it. */
class H extends m {
  H(String message) {
    super(message);
  }
}
