package com.intellij.ide.remote2;

import java.util.Date;

/** A check of a licence token's text against its issue and expiry dates, for the token's hidden checker. */
final class CheckRequest {
  private final String text;
  private final long key;
  private final Date issued;
  private final Date expires;
  private final boolean active;

  CheckRequest(String text, char keyHigh, char keyMid, Date issued, Date expires, int keyLow, boolean active) {
    this.text = text;
    this.key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    this.issued = issued;
    this.expires = expires;
    this.active = active;
  }
}
