package com.intellij.ide.k.h;

/** The presenter a licence dialog gets over its connection's model when it is given none. */
final class x implements d {
  private final RN model;

  x(RN model, long key) {
    this.model = model;
  }
}
