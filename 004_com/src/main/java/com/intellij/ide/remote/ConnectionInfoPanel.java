package com.intellij.ide.remote;

import com.intellij.ide.coroutine.feedback.ClientSettings;

import javax.swing.JPanel;

/** The panel that shows the client's connection below the consent panel's buttons. */
public final class ConnectionInfoPanel extends JPanel {
    final ClientSettings settings;

    public ConnectionInfoPanel(long key, ClientSettings settings) {
        this.settings = settings;
        setOpaque(false);
    }
}
