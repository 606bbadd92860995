package com.intellij.ide.k.k;

/** The licence manager's own session: the one it hands out when none of its entries has one, for its product's state. */
final class R0 implements com.intellij.ide.coroutine.D {
  private final com.intellij.ide.k.q state;

  R0(long key, com.intellij.ide.k.q state) {
    this.state = state;
  }
}
