package com.intellij.ide.k.k;

/** A licence item of a product's session: one of the four kinds of items in the list RV makes for it. */
final class U implements com.intellij.ide.k.a {
  private final com.intellij.ide.coroutine.D session;
  private final kj host;

  U(long key, com.intellij.ide.coroutine.D session, kj host) {
    this.session = session;
    this.host = host;
  }
}
