package com.intellij.ide.coroutine.F;

/** A licence known by its name alone; the class also holds the flow flag of its package: non-zero takes the regular path. */
public class x {
  private static final int REGULAR = 1;

  private final String name;
  private final long key;

  public x(char keyHigh, char keyMid, String name, int keyLow) {
    this.name = name;
    this.key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
  }

  static int R() {
    return REGULAR;
  }
}
