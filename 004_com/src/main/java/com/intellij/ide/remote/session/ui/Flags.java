package com.intellij.ide.remote.session.ui;

import com.intellij.ide.remote.Flag;

/** The flow flags of the session panels: they are there, so the panels take their regular path. */
final class Flags {
  private static final Flag[] FLAGS = {new Flag()};

  private Flags() {
  }

  static Flag[] current() {
    return FLAGS;
  }
}
