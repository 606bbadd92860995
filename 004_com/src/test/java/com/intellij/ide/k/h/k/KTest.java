package com.intellij.ide.k.h.k;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class KTest {
  @Test
  void theSelectionModelStopsAtItsHiddenStrings() {
    // the session model of selectable items (with its link to the selected items' details) unpacks its link text
    // when it loads; the packed table is empty (hidden strings), so it is never made and nothing is selected
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new K(null, null, null, 0L, null, null));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
