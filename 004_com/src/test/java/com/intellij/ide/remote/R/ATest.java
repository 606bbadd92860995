package com.intellij.ide.remote.R;

import com.intellij.openapi.util.Disposer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ATest {
  @Test
  void theJoinPanelStopsAtItsHiddenStrings() {
    // the panel where a join link is entered (its label, hint, loading text and button texts) unpacks its texts when
    // it loads; their packed table is empty (hidden strings), so it is never made and nothing is joined
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new A(null, () -> {}, Disposer.newDisposable(), 1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
