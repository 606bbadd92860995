package com.intellij.ide.remote2;

/** The digest of a product code, which its hidden reader gives the expected hash of a build's licence by. */
public final class kv {
  private final String product;

  public kv(String product) {
    this.product = product;
  }
}
