package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.remote.PluginStatus;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteEntriesTest {
  // Reading an account token, the machine's hardware identity, verifying a licence token and walking JSON stop when
  // their classes load: their packed string tables (claim names, hardware queries, token checks, walk errors) are empty
  // (hidden strings).
  @Test
  void remoteEntriesStopAtTheirHiddenStrings() {
    ExceptionInInitializerError account = assertThrows(ExceptionInInitializerError.class,
      () -> RemoteEntry.parseAccount(1L, "header.payload.signature"));
    assertInstanceOf(StringIndexOutOfBoundsException.class, account.getCause());
    ExceptionInInitializerError identity = assertThrows(ExceptionInInitializerError.class,
      () -> HardwareIdentity.identify(1L, "app"));
    assertInstanceOf(StringIndexOutOfBoundsException.class, identity.getCause());
    ExceptionInInitializerError token = assertThrows(ExceptionInInitializerError.class,
      () -> new ProtectedToken("label", "signed", new Date(), 1L, new Date()));
    assertInstanceOf(StringIndexOutOfBoundsException.class, token.getCause());
    ExceptionInInitializerError walk = assertThrows(ExceptionInInitializerError.class,
      () -> ReflectiveJsonWalker.walk('a', 'b', "{\"a\":1}".getBytes(StandardCharsets.UTF_8), 1, new JsonVisitor() {}));
    assertInstanceOf(StringIndexOutOfBoundsException.class, walk.getCause());
  }

  // The registry of licence keys reads its entries' callbacks through the hidden member table, which names none.
  @Test
  void licenceKeyRegistryStopsAtTheHiddenMemberTable() {
    assertThrows(NoSuchFieldException.class, () -> new RemoteStateManager('a', new EntryRegistry(), 'b',
      new LicenseKey("key-1"), new PluginStatus(), 1, null, "IDE"));
  }
}
