package com.intellij.ide.remote2;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AccountSyncClientTest {
  @Test
  void syncingTheAccountStopsAtItsHiddenStrings() {
    // the client unpacks its preference names and the mask of the stored values when it loads; their packed table is
    // empty (hidden strings), so no account state is read, made or stored
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new AccountSyncClient('a', new SyncContext(), 'b', 1));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
