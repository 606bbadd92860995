package com.intellij.ide.remote2;

import com.intellij.ide.remote.N;

import java.util.List;

/** A request sent to a licence key's item: the signed-in account's data, the request's kind and its attachments. */
public final class Rw {
  private final N account;
  private final Rj kind;
  private final long key;
  private final List attachments;

  public Rw(N account, Rj kind, long key, List attachments) {
    this.account = account;
    this.kind = kind;
    this.key = key;
    this.attachments = attachments;
  }
}
