package com.jetbrains.codeWithMe.certificate;

/** A certificate, its chain or a signed payload failed validation. */
public class ValidationException extends Exception {
  public ValidationException(String message) {
    super(message);
  }

  public ValidationException(String message, Throwable cause) {
    super(message, cause);
  }
}
