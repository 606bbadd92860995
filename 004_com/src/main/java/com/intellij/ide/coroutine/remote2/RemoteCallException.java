package com.intellij.ide.coroutine.remote2;

import com.intellij.ide.remote2.DispatchException;

/** Writing a licence source to its target failed; the cause tells why. */
public final class RemoteCallException extends DispatchException {
  private final LicenseStatus target;

  public RemoteCallException(LicenseStatus target, Throwable cause) {
    super(cause);
    this.target = target;
  }
}
