package com.intellij.ide.k.k;

/** A licence check's error. */
class m extends Exception {
  m(String message) {
    super(message);
  }
}
