package com.intellij.ide.core.remote.about.proxy;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteProxyBaseTest {
  @Test
  void proxyStopsAtItsHiddenStrings() {
    // the proxy base unpacks its messages when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> Class.forName("com.intellij.ide.core.remote.about.proxy.RemoteProxyBase"));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
