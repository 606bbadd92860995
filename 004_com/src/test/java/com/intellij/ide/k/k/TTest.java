package com.intellij.ide.k.k;

import com.intellij.openapi.util.Ref;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TTest {
  @Test
  void theLicenceCheckCallbackStopsAtItsHiddenStrings() {
    // the callback that applies a fetched licence once the application is ready unpacks its notification texts when
    // it loads; their packed table is empty (hidden strings), so it is never made and no licence is applied
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new T(null, new Ref<m>(), true, "http://localhost:1", new Ref<kX>()));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
