package com.intellij.ide.license;

/** The text a licence session's messages are shown under (its key's name). */
public final class CharConfig {
  private final String text;

  public CharConfig(char keyHigh, char keyMid, String text, int keyLow) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
