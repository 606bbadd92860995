package com.intellij.ide.k.k;

/** A licence item of a product's session: one of the four kinds of items in the list RV makes for it. */
final class i implements com.intellij.ide.k.a {
  private final com.intellij.ide.coroutine.D session;

  i(long key, com.intellij.ide.coroutine.D session) {
    this.session = session;
  }
}
