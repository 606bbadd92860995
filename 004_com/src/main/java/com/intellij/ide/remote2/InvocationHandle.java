package com.intellij.ide.remote2;

/** A call of the JSON walker: its intermediate text, key and listener. */
final class InvocationHandle {
  private final String intermediate;
  private final long key;
  private final Listener listener;

  InvocationHandle(String intermediate, long key, Listener listener) {
    this.intermediate = intermediate;
    this.key = key;
    this.listener = listener;
  }
}
