package com.intellij.ide.k.k;

/** A licence check's error of its own kind (the message shown for it is a hidden string). */
class d extends m {
  d(String message) {
    super(message);
  }
}
