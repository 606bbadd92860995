package com.intellij.ide.k.h.k;

import com.intellij.ide.about.ActionLink;

import javax.swing.Icon;

/** A link a session model shows: its text and icon, and the details it opens. */
final class t extends ActionLink {
  t(String text, long key, Icon icon, String path) {
    super(text, key, icon, path);
  }
}
