package com.intellij.ide.about;

import javax.swing.Icon;

/** A link a session task shows: its text and icon, and the path it opens. */
public class ActionLink {
  final String text;
  final Icon icon;
  final String path;

  public ActionLink(String text, long key, Icon icon, String path) {
    this.text = text;
    this.icon = icon;
    this.path = path;
  }
}
