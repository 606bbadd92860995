package com.intellij.ide.remote2;

/** The status of an account entry request; the default status is that of a request that gave no answer in time. */
public final class EntryStatus {
  private static final EntryStatus DEFAULT = new EntryStatus();

  public static EntryStatus defaultStatus() {
    return DEFAULT;
  }
}
