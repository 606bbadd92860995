package com.jetbrains.crypto.chain;

import com.jetbrains.config.xml.CipherSession;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CertChainVerifierTest {
  @Test
  void verifyingAChainStopsAtItsHiddenStrings() {
    // the verifier unpacks its names and messages when it loads; their packed table is empty (hidden strings),
    // so no chain is ever accepted
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new CertChainVerifier(new CipherSession()).verify(new byte[0], 1L, List.of(), false));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
