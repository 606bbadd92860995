package com.intellij.ide.remote2;

/** A licence source made from a build's fields: its code, time, version, edition, number and texts. */
public class kX implements com.intellij.R.O.R {
  private final long key;
  private final String code;
  private final long time;
  private final String version;
  private final String edition;
  private final int number;
  private final String text;
  private final String detail;
  private final String extra;

  public kX(long key, String code, long time, String version, String edition, int number, String text, String detail,
            String extra) {
    this.key = key;
    this.code = code;
    this.time = time;
    this.version = version;
    this.edition = edition;
    this.number = number;
    this.text = text;
    this.detail = detail;
    this.extra = extra;
  }
}
