package com.intellij.ide.k.k;

/** A licence item of a product's session: one of the four kinds of items in the list RV makes for it. */
final class E implements com.intellij.ide.k.a {
  private final kj host;
  private final com.intellij.ide.coroutine.D session;

  E(char keyHigh, char keyMid, kj host, com.intellij.ide.coroutine.D session, int keyLow) {
    this.host = host;
    this.session = session;
  }
}
