package com.jetbrains.codeWithMe.certificate;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/** A validated certificate with the path that was built for it. */
public final class ValidationResult {
  private final X509Certificate certificate;
  private final CertPath certPath;

  public ValidationResult(X509Certificate certificate, CertPath certPath) {
    this.certificate = certificate;
    this.certPath = certPath;
  }

  public X509Certificate getCertificate() { return certificate; }

  public CertPath getCertPath() { return certPath; }

  /** The validator's mode: never 0, so that it takes its full path with every check. */
  static int mode() { return 1; }
}
