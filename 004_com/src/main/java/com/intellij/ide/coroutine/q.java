package com.intellij.ide.coroutine;

/** The licence key a licence holds (made through the hidden member table from the licence's type and data). */
public class q extends com.intellij.ide.k.q {
  protected q(String id) {
    super(id);
  }
}
