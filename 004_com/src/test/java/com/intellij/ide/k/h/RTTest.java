package com.intellij.ide.k.h;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RTTest {
  @Test
  void theConnectionDialogStopsAtItsHiddenStrings() {
    // the dialog over a licence connection (its title, OK button text and south panel's places) unpacks its texts
    // when it loads; their packed table is empty (hidden strings), so it is never made and never shown
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new RT(null, null, 1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
