package com.intellij.ide.coroutine.feedback;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsentPanelTest {
  @Test
  void buildingTheConsentPanelStopsAtItsHiddenStrings() {
    // the panel unpacks its texts, links and card names when it loads, before it looks up the consent; the table is empty
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new ConsentPanel(new ClientSettings(), () -> { }, 1L, new FeedbackConfig(), "consent"));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
