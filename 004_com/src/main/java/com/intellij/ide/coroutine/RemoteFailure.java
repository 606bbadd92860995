package com.intellij.ide.coroutine;

/** A failure of a remote call or of a check on what it returned; the key names the check. */
public class RemoteFailure extends Exception {
  private final long key;

  public RemoteFailure(long key, String message) {
    super(message);
    this.key = key;
  }
}
