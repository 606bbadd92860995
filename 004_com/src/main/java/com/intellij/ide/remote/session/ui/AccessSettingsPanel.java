package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.RemoteSession;
import com.intellij.ui.components.JBPanel;

/** The access-settings card of a remote-session panel, over the panel's session. */
final class AccessSettingsPanel extends JBPanel {
  private final ParentPanel parent;
  private final RemoteSession session;

  AccessSettingsPanel(ParentPanel parent, long key, RemoteSession session) {
    this.parent = parent;
    this.session = session;
  }
}
