package com.intellij.ide.about;

/** A licence item with a count of days. */
public final class LinkItem implements Item2 {
  private final int days;

  public LinkItem(int days) {
    this.days = days;
  }

  public int getDays() {
    return days;
  }
}
