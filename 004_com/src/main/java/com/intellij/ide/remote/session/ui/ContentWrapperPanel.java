package com.intellij.ide.remote.session.ui;

import com.intellij.ui.components.JBPanel;

/** The content of a session panel wrapped in its section. */
class ContentWrapperPanel extends JBPanel {
}
