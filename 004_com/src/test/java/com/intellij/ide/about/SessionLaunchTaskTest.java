package com.intellij.ide.about;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SessionLaunchTaskTest {
  @Test
  void launchingASessionStopsAtItsHiddenStrings() {
    // the launch task unpacks its link texts and messages when it loads; their packed table is empty (hidden strings),
    // so no licensing facade is made and no session is launched
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new SessionLaunchTask(new Token(), new LicenseKey("key-1"), null, 1L, new ClientSettings(), Runnable::run, null)
        .execute());
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
