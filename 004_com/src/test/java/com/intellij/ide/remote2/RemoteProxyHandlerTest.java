package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.license.CharConfig;
import com.intellij.ide.remote.ErrorDialogs;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteProxyHandlerTest {
  @Test
  void routingALicenceCheckStopsAtItsHiddenStrings() {
    // the proxy handler unpacks its messages when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new RemoteProxyHandler(new ConnectorManager(), new ErrorDialogs(new CharConfig('a', 'b', "IDE", 1), 1L))
        .checkLicense(1L, new LicenseKey("key-1"), true, false));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
