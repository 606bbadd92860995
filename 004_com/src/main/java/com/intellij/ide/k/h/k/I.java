package com.intellij.ide.k.h.k;

/** A licence refresh that found no item (or file) of the licence key to go through; the key names the check. */
final class I extends com.intellij.ide.coroutine.L {
  I(String message, long key) {
    super(key, message);
  }
}
