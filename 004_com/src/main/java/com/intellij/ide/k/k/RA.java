package com.intellij.ide.k.k;

/** The failure of a licence fetch that could not reach the server. */
class RA extends Exception {
  RA(String message) {
    super(message);
  }
}
