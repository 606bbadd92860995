package com.jetbrains.k.R;

/** A notice: its title and its text. */
public final class z<A, B> {
  public final A first;
  public final B second;

  public z(A first, B second) {
    this.first = first;
    this.second = second;
  }
}
