package com.intellij.ide.remote.session.ui;

import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.Flag;
import com.intellij.ide.remote2.ActionHost;
import com.intellij.ui.components.JBPanel;

/**
 * The view of a wizard step's item. Its class also holds the session panels' flow flags: they are there, so the panels
 * take their regular path.
 */
class Flags extends JBPanel {
  private static final Flag[] FLAGS = {new Flag()};

  static Flag[] current() {
    return FLAGS;
  }

  static Token[] getTokens() {
    return ActionHost.getTokens();
  }
}
