package com.intellij.ide.agreement;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EndUserAgreementUpdaterTest {
  @Test
  void updatingAnAgreementStopsAtItsHiddenStrings() {
    // the updater unpacks its date format and messages when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new EndUserAgreementUpdater("XX", "privacy_policy").refreshAgreement());
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
