package com.intellij.ide.k.k;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class k0Test {
  @Test
  void theLicenceManagerStopsAtItsHiddenStrings() {
    // the licence manager is got as the application's one (made and kept on first request); it unpacks its texts and
    // the key of its user data when it loads, and their packed table is empty (hidden strings), so there is no manager
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> k0.R(1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
