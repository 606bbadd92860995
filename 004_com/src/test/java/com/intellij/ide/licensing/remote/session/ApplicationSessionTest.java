package com.intellij.ide.licensing.remote.session;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ApplicationSessionTest {
  @Test
  void reconnectingTheApplicationSessionStopsAtItsHiddenStrings() {
    // the session unpacks its messages and option ids when it loads, before it reads the key's connection; the table is empty
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new ApplicationSession('a', new Token(), new LicenseKey("key-1"), null, new ClientSettings(), Runnable::run, 'b',
                                   ApplicationInfoImpl.getShadowInstance(), 1, null).onReconnect());
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
