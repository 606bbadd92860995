package com.intellij.ide.remote;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteFacadeTest {
  @Test
  void theFacadesCallsStopAtItsHiddenStrings() {
    // the facade unpacks its messages when it loads, before it reads the key's items; their packed table is empty
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new RemoteFacade(new ClientSettings(), null, 1L, new LicenseKey("key-1")).fetchState(1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
