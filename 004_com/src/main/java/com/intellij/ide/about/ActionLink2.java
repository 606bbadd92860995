package com.intellij.ide.about;

import javax.swing.Icon;

/** A link the guest session launcher shows: its text and icon, and the path it opens. */
public final class ActionLink2 extends ActionLink {
  public ActionLink2(String text, long key, Icon icon, String path) {
    super(text, key, icon, path);
  }
}
