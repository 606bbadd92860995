package com.intellij.ide.k.k;

import com.intellij.ide.coroutine.D;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RVTest {
  @Test
  void theLicenceItemListStopsAtItsHiddenStrings() {
    // the licence manager makes the list of a product session's licence items (and which one is current); the list
    // unpacks its error texts when it loads and their packed table is empty (hidden strings), so it is never made
    D session = new D() {};
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new RV(1L, new kj(), session));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
