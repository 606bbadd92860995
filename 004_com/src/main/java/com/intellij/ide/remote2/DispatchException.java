package com.intellij.ide.remote2;

/** A licence source could not be handed on; the cause tells why. */
public class DispatchException extends Exception {
  public DispatchException(Throwable cause) {
    super(cause);
  }
}
