package com.intellij.ide.remote2;

/** A licence source that does not fit the licence (the message is a hidden string). */
public class X extends m {
  public X(String message) {
    super(message);
  }
}
