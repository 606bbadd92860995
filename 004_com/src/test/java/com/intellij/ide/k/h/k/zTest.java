package com.intellij.ide.k.h.k;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class zTest {
  @Test
  void theAccountLicencePanelStopsAtItsHiddenStrings() {
    // the account licence panel's controller unpacks its messages and its logger's name when it loads; the packed
    // table is empty (hidden strings), so it is never made and no licence is refreshed from the account or a file
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new z('\0', null, null, '\0', () -> {}, 0));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
