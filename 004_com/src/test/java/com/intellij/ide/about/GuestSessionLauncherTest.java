package com.intellij.ide.about;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.ide.remote.SessionFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GuestSessionLauncherTest {
  @Test
  void launchingAGuestSessionStopsAtItsHiddenStrings() {
    // the launcher unpacks its link texts and messages when it loads; their packed table is empty (hidden strings), so
    // no session facade is made, no item refreshed and no result handed to the callback
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new GuestSessionLauncher(new Token(), new LicenseKey("key-1"), null, new ClientSettings(), Runnable::run,
                                     new SessionFactory(), 1L, started -> { }, null).refreshItems());
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
