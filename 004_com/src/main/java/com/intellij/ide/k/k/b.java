package com.intellij.ide.k.k;

/** A licence check's error of its own kind (the message shown for it is a hidden string). */
class b extends m {
  b(String message) {
    super(message);
  }
}
