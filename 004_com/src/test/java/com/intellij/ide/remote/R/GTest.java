package com.intellij.ide.remote.R;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GTest {
  @Test
  void theSectionsPanelStopsAtItsHiddenStrings() {
    // the panel of a presenter's title and section buttons unpacks its texts when it loads; their packed table is
    // empty (hidden strings), so it is never made
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> new G(1L, null));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
