package com.intellij.ide.remote2;

/** A request for the date a licence token's text gives, for the token's hidden reader. */
final class DateRequest {
  private final String text;
  private final long key;

  DateRequest(String text, long key) {
    this.text = text;
    this.key = key;
  }
}
