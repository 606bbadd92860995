package com.intellij.ide.k.k;

/** The failure of a licence fetch that the server answered with an error. */
class Rp extends Exception {
  Rp(String message) {
    super(message);
  }
}
