package com.intellij.ide.coroutine.feedback;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsentFeedbackLauncherTest {
  @Test
  void askingForTheFeedbackConsentStopsAtItsHiddenStrings() {
    // the launcher unpacks its dialog titles and messages when it loads, before it looks up the consent; the table is empty
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> ConsentFeedbackLauncher.showConsentDialog("feedback", 1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
