package com.intellij.ide.k.R;

import com.intellij.ide.remote2.kD;
import com.intellij.ide.remote2.kK;

/** The account licence panel's presenter over the account's sync status. */
public final class t implements b {
  private final kK status;
  private final kD source;

  public t(kK status, kD source) {
    this.status = status;
    this.source = source;
  }
}
