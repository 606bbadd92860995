package com.jetbrains.crypto.chain;

/** A certificate of the chain that a revocation list names. */
public class RevokedCertificateException extends ChainVerificationException {
   public RevokedCertificateException(CertChainVerifier verifier, String message) {
      super(verifier, message);
   }
}
