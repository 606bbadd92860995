package com.intellij.ide.coroutine.F;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OTest {
  @Test
  void theLicenceStopsAtItsHiddenStrings() {
    // a licence read from its data and kept in a file of a folder unpacks its texts (its date format, its file's
    // name parts and refusals) when it loads; their packed table is empty (hidden strings), so it is never made
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new O(1L, new S(), "licence", new File("licences")));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
