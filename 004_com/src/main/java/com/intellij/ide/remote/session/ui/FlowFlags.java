package com.intellij.ide.remote.session.ui;

import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote2.ActionHost;

/** The flow flags of the set-up panel: the action host's. */
final class FlowFlags {
  private FlowFlags() {
  }

  static Token[] current() {
    return ActionHost.getTokens();
  }
}
