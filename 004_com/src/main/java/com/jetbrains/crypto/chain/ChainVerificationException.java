package com.jetbrains.crypto.chain;

import java.security.cert.CertificateException;

/** A certificate chain that doesn't verify, as its verifier reports it. */
public class ChainVerificationException extends CertificateException {
   private final CertChainVerifier verifier;

   public ChainVerificationException(CertChainVerifier verifier, String message) {
      super(message);
      this.verifier = verifier;
   }
}
