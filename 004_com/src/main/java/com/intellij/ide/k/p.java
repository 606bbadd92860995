package com.intellij.ide.k;

/** A licence check's entry: its licence, state and flag, read through the hidden member table. */
public class p {
  private final q state;

  public p(q state, long key) {
    this.state = state;
  }
}
