package com.jetbrains.lib.crypto.codec.encoding.primitives;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BitStringTest {
  @Test
  void printingABitStringStopsAtItsHiddenStrings() {
    // the bit string unpacks its messages when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new ByteView(1L, new byte[]{4, (byte) 0xA0}, true).toHexString(1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
