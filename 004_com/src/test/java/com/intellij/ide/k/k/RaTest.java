package com.intellij.ide.k.k;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RaTest {
  @Test
  void theLicenceRecordBuilderStopsAtItsHiddenStrings() {
    // the proxy handler that builds a licence record (its licence, entries, dates and the JVM's fingerprint) unpacks its
    // type, field and method names when it loads; their packed table is empty (hidden strings), so it is never made
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> new Ra(null));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
