package com.intellij.ide.remote2;

import java.util.Date;

/** A licence source that expired, with its expiry date (read through the hidden member table). */
public class D extends m {
  private final Date expired;
  private final long key;

  public D(Date expired, char keyHigh, char keyMid, int keyLow) {
    super(null);
    this.expired = expired;
    this.key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
  }
}
