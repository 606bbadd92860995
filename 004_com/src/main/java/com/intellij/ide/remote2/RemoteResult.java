package com.intellij.ide.remote2;

/** A licence token with its signature, to be verified against the key text by the token's hidden verifier. */
final class RemoteResult {
  private final ProtectedToken token;
  private final long key;
  private final byte[] signature;

  RemoteResult(ProtectedToken token, long key, byte[] signature) {
    this.token = token;
    this.key = key;
    this.signature = signature;
  }
}
