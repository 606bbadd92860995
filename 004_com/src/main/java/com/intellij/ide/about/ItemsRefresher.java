package com.intellij.ide.about;

/** A session task that refreshes its items when asked. */
public interface ItemsRefresher {
  void refreshItems();
}
