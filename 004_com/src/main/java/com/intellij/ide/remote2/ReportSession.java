package com.intellij.ide.remote2;

/** The parse of a licence token's label, which the token reads through the hidden member table. */
public final class ReportSession {
  private final Object source;
  private final long key;

  public ReportSession(Object source, long key) {
    this.source = source;
    this.key = key;
  }
}
