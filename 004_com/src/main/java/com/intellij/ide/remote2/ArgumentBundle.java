package com.intellij.ide.remote2;

/** A call of the JSON walker with more than one listener: the auxiliary ones, the main one and its key. */
final class ArgumentBundle {
  private final Listener[] auxiliary;
  private final Listener listener;
  private final long key;

  ArgumentBundle(Listener[] auxiliary, Listener listener, long key) {
    this.auxiliary = auxiliary;
    this.listener = listener;
    this.key = key;
  }
}
