package com.intellij.ide.coroutine;

/** A failure of a licence request, with a short message of its own (read through the hidden member table). */
public class L extends RemoteFailure {
  public L(long key, String message) {
    super(key, message);
  }
}
