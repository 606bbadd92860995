package com.intellij.ide.remote2;

/** The result of an account entry request: its status and the entry, if one came. */
public final class EntryResult<T> {
  private final EntryStatus status;
  private final T value;

  public EntryResult(EntryStatus status, long key, T value) {
    this.status = status;
    this.value = value;
  }
}
